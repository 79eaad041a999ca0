/*
 * Forwards Android lifecycle events to the wrapped repository: ON_CREATE calls create() and
 * ON_DESTROY calls destroy(). Every other event, and any dispatch flagged onAny, returns without a
 * call.
 */
package billing;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BillingRepository_LifecycleAdapter implements GeneratedAdapter {
  public final BillingRepository repository;

  public BillingRepository_LifecycleAdapter(BillingRepository repository) {
    this.repository = repository;
  }

  @Override
  public final void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      // With a logger present, the call runs only if the logger approves that method name, which
      // prevents a duplicate call for one event.
      if (!hasLogger || logger.approveCall("create", 1)) {
        repository.create();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("destroy", 1)) {
        repository.destroy();
      }
      return;
    }
  }
}
