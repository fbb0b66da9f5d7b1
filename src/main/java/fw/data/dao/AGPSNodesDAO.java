/*
 * Declares nothing itself; its contract comes wholly from IGpsHeaderReference.
 */
package fw.data.dao;

public interface AGPSNodesDAO extends IGpsHeaderReference 
{
}
