/*
 * Base for list items that own refs and a tree node. The ref list is created on first request, and
 * the tree node exists only after initTreeNode.
 */
package bravarix;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RefOwner implements TreeNodeOwner, StyledItem, ListItem {

	@Nullable
	private final ItemSource source;
	private TreeNode treeNode;
	private List refs;

	protected RefOwner(@Nullable final ItemSource source) {
		this.source = source;
	}

	@Override
	@NotNull
	public final TreeNode getTreeNode() {
		return treeNode;
	}

	@Nullable
	public ItemSource getSource() {
		return source;
	}

	@Override
	@Nullable
	public final List getOrCreateRefs(final boolean create) {
		// With create false and no list yet, this returns null. Callers that add refs must pass
		// true.
		if (refs == null && create) {
			refs = new ArrayList();
		}
		return refs;
	}
	
	public final void initTreeNode() {
		// The node is built with this item in both roles and then attached to it.
		treeNode = new DefaultTreeNode(this, this);
		treeNode.attach(this);
	}
}
