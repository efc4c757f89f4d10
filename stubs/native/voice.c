/* Stand-in for the native speech recogniser "voice" (libvoice.so), which can't be had.
 * It is an empty library so that System.loadLibrary("voice") succeeds; the recogniser's
 * Java-side stand-in (in stubs/java) hears nothing unless words are handed to it. */
void voice_stub(void) {}
