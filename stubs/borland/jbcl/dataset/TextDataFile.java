package borland.jbcl.dataset;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the component library's TextDataFile, written from this program's calls: a table's
 * rows as a UTF-8 text file, one row a line, the columns that are not calculated in their order with
 * the separator between them. A backslash escapes the separator, line breaks and itself, so any
 * text comes back as it was saved; an empty field is a null value.
 */
public class TextDataFile {
  private String fileName;
  private String separator = ";";

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public void setSeparator(String separator) {
    this.separator = separator;
  }

  public void save(TableDataSet dataSet) throws IOException {
    dataSet.post();
    StringBuilder text = new StringBuilder();
    for (Object[] row : dataSet.all) {
      String between = "";
      for (int i = 0; i < row.length; i++) {
        if (dataSet.columns[i].calcType != 0) continue;
        text.append(between).append(escape(DataSet.text(row[i])));
        between = separator;
      }
      text.append('\n');
    }
    Files.write(Paths.get(fileName), text.toString().getBytes(StandardCharsets.UTF_8));
  }

  /** Appends the file's rows; a missing file has none, missing fields are empty. */
  public void load(TableDataSet dataSet) throws IOException {
    Path path = Paths.get(fileName);
    if (!Files.exists(path)) return;
    for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
      if (line.length() == 0) continue;
      List<String> fields = split(line);
      Object[] row = new Object[dataSet.columns.length];
      int field = 0;
      for (int i = 0; i < row.length; i++) {
        if (dataSet.columns[i].calcType != 0) continue;
        String value = field < fields.size() ? fields.get(field) : "";
        field++;
        row[i] = value.length() == 0 ? null : dataSet.columns[i].convert(value);
      }
      dataSet.all.add(row);
      dataSet.calc(row);
    }
    dataSet.changed();
  }

  private String escape(String value) {
    StringBuilder text = new StringBuilder();
    for (char c : value.toCharArray()) {
      if (c == '\n') text.append("\\n");
      else if (c == '\r') text.append("\\r");
      else if (c == '\\' || c == separator.charAt(0)) text.append('\\').append(c);
      else text.append(c);
    }
    return text.toString();
  }

  private List<String> split(String line) {
    List<String> fields = new ArrayList<String>();
    StringBuilder field = new StringBuilder();
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      if (c == '\\' && i + 1 < line.length()) {
        char escaped = line.charAt(++i);
        field.append(escaped == 'n' ? '\n' : escaped == 'r' ? '\r' : escaped);
      } else if (line.startsWith(separator, i)) {
        fields.add(field.toString());
        field.setLength(0);
        i += separator.length() - 1;
      } else {
        field.append(c);
      }
    }
    fields.add(field.toString());
    return fields;
  }
}
