package borland.jbcl.control;

/*
 * Stand-in for the component library's NavigatorControl, written from this program's calls: the
 * program creates one and shows it nowhere, so it holds nothing.
 */
public class NavigatorControl {
}
