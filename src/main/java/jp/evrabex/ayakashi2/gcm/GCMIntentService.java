package jp.evrabex.ayakashi2.gcm;

/**
 * The game's old GCM push service. MainActivity keeps a field of it that nothing assigns (dead
 * code); only its dispose call remains.
 */
public class GCMIntentService {

	/**
	 * Releases the push service. Nothing is registered by this class, so there is nothing to release.
	 */
	public void disposeGCMService() {
	}
}
