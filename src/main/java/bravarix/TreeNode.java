/*
 * A node that can be attached to a TreeNodeOwner.
 */
package bravarix;

public interface TreeNode {
	void attach(TreeNodeOwner owner);
}
