/*
 * Receives a request's outcome as a success flag and a ReportListState.
 */
package dalnetia.fulive.nativeReporter;

import dalnetia.fulive.nativeReporter.model.ReportListState;

public abstract interface ResultCallback
{
  public abstract void onResult(boolean success, ReportListState result);
}
