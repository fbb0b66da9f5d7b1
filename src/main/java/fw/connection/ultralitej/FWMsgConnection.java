package fw.connection.ultralitej;

public class FWMsgConnection extends FWConnection {


  /**
   * This returns the FWConnection instance itself, not an FWMsgConnection.
   */
  public static GenericConnection getInstance( ) {

  // shares the framework connection instance
  return FWConnection.getInstance();

  }


}
