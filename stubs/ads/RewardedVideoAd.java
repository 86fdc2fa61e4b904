// Stand-in for the rewarded-video ad service, which can't be had here. No video is ready until a
// test's own call readies one; showing a ready video grants the reward to the listener, and
// showing none grants nothing.
package ads;

public class RewardedVideoAd {

	public interface RewardListener {
		void onRewarded();
	}

	private final RewardListener listener;
	private boolean ready;

	public RewardedVideoAd(RewardListener listener) {
		this.listener = listener;
	}

	/** Only tests call this. */
	public void readyVideoForTest() {
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public boolean show() {
		if (!ready) {
			return false;
		}
		ready = false;
		listener.onRewarded();
		return true;
	}
}
