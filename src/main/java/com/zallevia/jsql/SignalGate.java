package com.zallevia.jsql;

/** Thread signaling class.
*
*/
public final class SignalGate
{
   private boolean signaled = false;
   private int waitCount = 0;
   private int notifyCount = 0;

   /** Sets the signaled flag */
   synchronized public void signal()
   {
       signaled = true;
   }

   synchronized private void reset()
   {
        signaled = false;
   }

   /** 
    * Clears the signaled flag unless 'signaled' is true.
    * Calls 'notify' for this object if 'doNotify' is true.
    */
   synchronized public void update(boolean doNotify, boolean signaled)
   {
		if(!signaled)
			reset();

		if (doNotify)
			wakeWaiter();
   }

   synchronized private void wakeWaiter()
   {
        notifyCount++;
        // notify wakes at most one thread waiting on this object's monitor.
        notify();
    }
}
