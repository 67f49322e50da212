// Stand-in for the debugger framework's VmBase: a VM's listener, its evaluate context made once on
// first use, and its attached state.
package org.jetbrains.debugger;

import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

public abstract class VmBase implements Vm {
  private final DebugEventListener debugListener;
  private EvaluateContext evaluateContext;
  private volatile boolean attached = true;

  protected VmBase(DebugEventListener debugListener) {
    this.debugListener = debugListener;
  }

  @Override
  public DebugEventListener getDebugListener() {
    return debugListener;
  }

  public synchronized EvaluateContext getEvaluateContext() {
    if (evaluateContext == null) {
      evaluateContext = computeEvaluateContext();
    }
    return evaluateContext;
  }

  protected abstract EvaluateContext computeEvaluateContext();

  @SuppressWarnings({"rawtypes", "unchecked"})
  public void startCommunication(AsyncPromise vmResult) {
    vmResult.setResult(this);
  }

  public boolean isAttached() {
    return attached;
  }

  public Promise<?> detach() {
    attached = false;
    AsyncPromise<Object> promise = new AsyncPromise<>();
    promise.setResult(null);
    return promise;
  }
}
