/*
 * Has a tree node and a ref list, which may be null unless asked for with create set.
 */
package bravarix;

import java.util.List;

public interface TreeNodeOwner {
	TreeNode getTreeNode();

	List getOrCreateRefs(boolean create);
}
