/*
 * Relays Android lifecycle events to the wrapped manager: ON_CREATE calls onCreate() and
 * ON_DESTROY calls onDestroy(). Other events, and any dispatch flagged onAny, return without
 * calling anything.
 */
package paymentissue;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PaymentIssueManager_LifecycleAdapter implements GeneratedAdapter {
  public final PaymentIssueManager manager;

  public PaymentIssueManager_LifecycleAdapter(PaymentIssueManager manager) {
    this.manager = manager;
  }

  @Override
  public final void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      // A non-null logger must approve the method name first, so the same method is not called
      // twice for one event.
      if (!hasLogger || logger.approveCall("onCreate", 1)) {
        manager.onCreate();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        manager.onDestroy();
      }
      return;
    }
  }
}
