/*
 * Marker interface with no members, implemented by image wrappers such as ImageImpl.
 */
package fw.visual;

public interface IImage {
}
