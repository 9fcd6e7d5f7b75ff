package com.bridalin.Helper;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

/**
 * This class is to convert the TEXT to Speech
 *
 */
public class TTSListener implements TextToSpeech.OnInitListener {

    private TextToSpeech tts = null;

    public TTSListener(Context context) {
        tts = new TextToSpeech(context, this);
    }

    /**
     * Called when the TTS engine is initialised; selects Hindi.
     */
    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {

            int result =tts.setLanguage(new Locale("HIN", "IND"));
            tts.setSpeechRate((float) 1.0);

            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    /***
     * This method is to convert the text to speech.
     */
    public void speakOut(String text) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }


    public TextToSpeech getTTSEngine(){
        return tts;
    }
    /***
     * Stops speaking and shuts down the engine.
     */
    public void stop() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }
}
