import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Gives each new session the next philosopher, 0 to 4 and then from 0 again.
 */
public class AsignaFilosofo implements HttpSessionListener {
    private static final int NUM_FILOSOFOS = 5;
    private int siguiente = 0;

    /**
     * Synchronized because sessions can be created on several threads at once; two could otherwise
     * get the same number.
     */
    public synchronized void sessionCreated(HttpSessionEvent se) {
        se.getSession().setAttribute(Filosofo.strFilosofoID, Integer.valueOf(siguiente));
        siguiente = (siguiente + 1) % NUM_FILOSOFOS;
    }

    public void sessionDestroyed(HttpSessionEvent se) {
    }
}
