package fw.util;

import java.net.ServerSocket;

/**
 * Util to check whether a port is free
 */
public class PortScanner {
    private static final String LOCALHOST = "127.0.0.1";

    /**
     * Try to bind a server socket to the specified port. If binding succeeds, the port is available;
     * otherwise it is occupied.
     *
     * @param port int - the port to be tested
     *
     * @return boolean true for available false for occupied
     */
    public static boolean isPortAvailable(int port) {
        boolean flag = true;
        Logger.info("Checking if port " + port + " is available for database connection");
        try {
            // Binds on all local interfaces. Any failure, including a port outside 0..65535,
            // counts as occupied. Port 0 always succeeds. The answer only holds at the moment of
            // the check.
            ServerSocket socket = new ServerSocket(port);
            socket.close();
        } catch (Exception e) {
            Logger.warning("Specified port: " + port + "  is in use");
            flag = false;
        }

        return flag;
    }
}
