package bravarix;

/** Where the items of a list come from. */
public interface ItemSource {
}
