package borland.jbcl.control;

import borland.jbcl.model.GraphLocation;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import java.awt.event.MouseListener;
import java.util.Enumeration;

/*
 * Stand-in for the component library's TreeControl, written from this program's calls: a scrolling
 * tree of labels whose nodes are GraphLocations. The subfocus is the selected node.
 */
public class TreeControl extends JScrollPane {
  private DefaultTreeModel model = new DefaultTreeModel(null);
  private JTree tree = new JTree(model);

  public TreeControl() {
    setViewportView(tree);
    // A double click marks a node, so it does not fold it too.
    tree.setToggleClickCount(0);
  }

  /** Mouse clicks on the nodes reach the listener. */
  public void addMouseListener(MouseListener listener) {
    if (tree == null) super.addMouseListener(listener);
    else tree.addMouseListener(listener);
  }

  public void setEditInPlace(boolean editInPlace) {
    tree.setEditable(editInPlace);
  }

  /** Nodes are drawn the same under the mouse, so this changes nothing. */
  public void setShowRollover(boolean showRollover) {
  }

  public GraphLocation setRoot(Object label) {
    Node root = new Node(label);
    model.setRoot(root);
    return root;
  }

  /** The first node, from the root down, whose label equals the given one, or null. */
  public GraphLocation find(Object label) {
    if (model.getRoot() == null) return null;
    Enumeration nodes = ((Node) model.getRoot()).preorderEnumeration();
    while (nodes.hasMoreElements()) {
      Node node = (Node) nodes.nextElement();
      if (label.equals(node.getUserObject())) return node;
    }
    return null;
  }

  public GraphLocation addChild(GraphLocation parent, Object label) {
    Node node = new Node(label);
    model.insertNodeInto(node, (Node) parent, ((Node) parent).getChildCount());
    tree.expandPath(new TreePath(((Node) parent).getPath()));
    return node;
  }

  public void removeChildren(GraphLocation parent) {
    ((Node) parent).removeAllChildren();
    model.nodeStructureChanged((Node) parent);
  }

  public GraphLocation getSubfocus() {
    TreePath path = tree.getSelectionPath();
    return path == null ? null : (GraphLocation) path.getLastPathComponent();
  }

  public Object get(GraphLocation node) {
    return ((Node) node).getUserObject();
  }

  public void set(GraphLocation node, Object label) {
    ((Node) node).setUserObject(label);
    touched(node);
  }

  public void touched(GraphLocation node) {
    model.nodeChanged((Node) node);
  }

  static class Node extends DefaultMutableTreeNode implements GraphLocation {
    Node(Object label) {
      super(label);
    }

    public int hasChildren() {
      return getChildCount() > 0 ? 1 : 0;
    }

    public GraphLocation[] getChildren() {
      GraphLocation[] children = new GraphLocation[getChildCount()];
      for (int i = 0; i < children.length; i++) children[i] = (GraphLocation) getChildAt(i);
      return children;
    }
  }
}
