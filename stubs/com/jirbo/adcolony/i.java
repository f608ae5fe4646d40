// Stand-in for the video ad SDK's ad listener; not the real ad SDK.
package com.jirbo.adcolony;

public interface i {
	/** The ad finished. */
	void a();

	/** The ad started. */
	void b();
}
