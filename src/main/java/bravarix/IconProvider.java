package bravarix;

/** Provides the icons of a renderer. */
public interface IconProvider {
}
