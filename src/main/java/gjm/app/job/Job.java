package gjm.app.job;

/**
 * Work that TaskRunner runs off the calling thread.
 */
public interface Job extends Runnable {
}
