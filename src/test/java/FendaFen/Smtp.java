package FendaFen;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Debian's aiosmtpd on 127.0.0.1:25, storing what it receives in a Maildir with the envelope in
 * X-MailFrom and X-RcptTo headers, and logging the commands it reads to smtp.log.
 */
class Smtp implements AutoCloseable {
  private final Process process;
  private final Path dir = Paths.get("mail").toAbsolutePath();

  Smtp() throws Exception {
    for (String sub : new String[] {"tmp", "new", "cur"}) {
      Files.createDirectories(dir.resolve(sub));
      try (java.util.stream.Stream<Path> old = Files.list(dir.resolve(sub))) {
        for (Path f : (Iterable<Path>) old::iterator) Files.delete(f);
      }
    }
    process = new ProcessBuilder("/usr/bin/python3", "-m", "aiosmtpd", "-n", "-d", "-l", "127.0.0.1:25",
        "-c", "aiosmtpd.handlers.Mailbox", dir.toString())
        .redirectErrorStream(true).redirectOutput(new File("smtp.log")).start();
    App.waitFor(() -> {
      try (Socket s = new Socket("127.0.0.1", 25)) {
        return true;
      } catch (Exception e) {
        return false;
      }
    });
  }

  /** The mails received so far, oldest first, each as its text. */
  List<String> mails() throws Exception {
    List<Path> files = new ArrayList<>();
    try (java.util.stream.Stream<Path> s = Files.list(dir.resolve("new"))) {
      s.forEach(files::add);
    }
    files.sort(Comparator.comparingLong(f -> Long.parseLong(f.getFileName().toString().replaceAll(".*Q(\\d+).*", "$1"))));
    List<String> mails = new ArrayList<>();
    for (Path f : files) mails.add(new String(Files.readAllBytes(f), "UTF-8"));
    return mails;
  }

  List<String> await(int count) throws Exception {
    App.waitFor(() -> {
      try {
        return mails().size() >= count;
      } catch (Exception e) {
        return false;
      }
    });
    return mails();
  }

  /** What the server logged so far; a command it did not know shows as "unrecognised". */
  String log() throws Exception {
    return new String(Files.readAllBytes(Paths.get("smtp.log")), "UTF-8");
  }

  static String header(String mail, String name) {
    for (String line : mail.split("\n")) if (line.startsWith(name + ": ")) return line.substring(name.length() + 2);
    return null;
  }

  static String body(String mail) {
    return mail.substring(mail.indexOf("\n\n") + 2);
  }

  public void close() throws Exception {
    process.destroy();
    process.waitFor();
  }
}
