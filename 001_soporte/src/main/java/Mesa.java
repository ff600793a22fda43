/**
 * Monitor of the philosophers' round table: a philosopher eats only while
 * neither neighbour eats.
 */
public class Mesa {
    /**
     * Indexed by philosopher id, 0 to numFilosofos - 1; an entry is true while that philosopher
     * holds permission to eat.
     */
    private boolean[] comiendo;

    public Mesa(int numFilosofos) {
        comiendo = new boolean[numFilosofos];
    }

    public synchronized void permisoComer(Integer id) throws InterruptedException {
        int n = comiendo.length;
        // The left neighbour is (id + n - 1) % n, so with n = 5 id 0 checks 4 and 1 without a
        // negative index; the test is repeated after every wake-up.
        while (comiendo[(id + n - 1) % n] || comiendo[(id + 1) % n]) {
            wait();
        }
        comiendo[id] = true;
    }

    public synchronized void cedePermiso(Integer id) {
        comiendo[id] = false;
        // notifyAll, since waiters wait on different neighbours and one notify could wake one
        // still blocked.
        notifyAll();
    }

    public synchronized String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < comiendo.length; i++) {
            sb.append(" " + i + (comiendo[i] ? ": comiendo" : ": pensando"));
        }
        return sb.toString();
    }
}
