// Stand-in for the BQMM emoji SDK's UpdateListener: told when an animated emoji needs a redraw.
package com.ixdetec.bqmmsdk.widget;

public interface UpdateListener {

	void update();
}
