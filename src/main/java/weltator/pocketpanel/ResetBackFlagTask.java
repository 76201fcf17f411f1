/*
 * Runs 300 ms after BackKeyHideListener handles back and clears service.backKeyBlocked, letting
 * BackKeyListener act again.
 */
package weltator.pocketpanel;

class ResetBackFlagTask implements Runnable {
  final BackKeyHideListener owner;
  
  ResetBackFlagTask(BackKeyHideListener k){
    owner = k;
  }
  
  @Override
  public void run() {
    owner.service.backKeyBlocked=false;
  }
}
