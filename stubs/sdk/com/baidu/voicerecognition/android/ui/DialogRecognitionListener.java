// Stand-in for the Baidu voice SDK's DialogRecognitionListener: receives the recognised text.
package com.baidu.voicerecognition.android.ui;

import android.os.Bundle;

public interface DialogRecognitionListener {

	void onResults(Bundle results);
}
