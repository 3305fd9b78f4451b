package bravarix;

/** A tree node that keeps its owner, its item and the owner it is attached to. */
public final class DefaultTreeNode implements TreeNode {
	private final TreeNodeOwner owner;
	private final Object item;
	private TreeNodeOwner attachedTo;

	public DefaultTreeNode(final TreeNodeOwner owner, final Object item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void attach(final TreeNodeOwner owner) {
		attachedTo = owner;
	}
}
