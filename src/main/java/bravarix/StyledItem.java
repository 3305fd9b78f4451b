package bravarix;

/** An item that a RefStyler can style. */
public interface StyledItem {
}
