package weltator.pocketpanel;

import android.view.View;

/**
 * Clears and then re-requests focus on a view over two looper cycles.
 */
final class RefocusTask implements Runnable {
  final View view;
  
  RefocusTask(final View v) {
    view = v;
  }
  @Override
  public void run() {
    /* drop the focus now and request it again on the next looper cycle */
    view.clearFocus();
    view.post(new RequestFocusTask(this));
  }
}
