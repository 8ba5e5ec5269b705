/*
 * Holds integer constants shared with YoukuMediaPlayer: error codes passed to its listener,
 * decoder type codes, and player state values that match the raw integers stored in its State
 * field.
 */
package com.youku.jni;

public class YoukuMediaPlayerConstants {
	
	/**
	 * YoukuMediaPlayer reports OPEN_ERR_FORMAT for TEA_MSG_OPEN_ERR and NETWORK_ERR for HTTP
	 * network notifications, each together with the native error code.
	 */
	public static class Error
	{
		public static final int OPEN_ERR_FORMAT = 2097152;
		public static final int OPEN_ERR_IO = 2;
		public static final int OPEN_ERR_TIMEOUT = 3;
		public static final int OPEN_ERR_UNKNOWN = 4;
		public static final int NETWORK_ERR = 2097154;

	}
	
	public static class YouKuDecoderType {
	
		/**
		 * 未识别类型
		 */
		public static final int DECODER_TYPE_UNKNOWN = -1;
		
		/**
		 * 软解
		 */
		public static final int DECODER_TYPE_SOFTWARE = 1;
		
		/**
		 * 2.3代码
		 */
		public static final int DECODER_TYPE_SYSTEM = 0;
		
		/**
		 * F2-stagefright
		 */
		public static final int DECODER_TYPE_STAGEFRIGHT = 2;

		/**
		 * 4.1的mediacodec
		 */
		public static final int DECODER_TYPE_MEDIACODEC = 3;
		
		/**
		 * 固定的优酷软解实现
		 */
		public static final int DECODER_TYPE_AMPLAYER = 4;
		
		/**
		 * 4.2 mediacodec
		 */
		public static final int DECODER_TYPE_JMEDIACODEC = 5;
		
		public static final int DECODER_TYPE_K1 = 6;
	}
	
	/**
	 * YoukuMediaPlayer compares raw integers against these; 2..9 counts as a movie being open, and
	 * STATE_END is never assigned there, so release treats it like closed.
	 */
	public static class PlayerState {
		public static final int STATE_IDLE = 0;
		public static final int STATE_INITIALIZED = 1;
		public static final int STATE_OPENING = 2;
		public static final int STATE_OPENED = 3;
		public static final int STATE_SEEKING = 4;
		public static final int STATE_BUFFERING = 5;
		public static final int STATE_PAUSED = 6;
		public static final int STATE_PLAY_WAIT = 7;
		public static final int STATE_PLAYING = 8;
		public static final int STATE_PLAY_COMPLETE = 9;
		public static final int STATE_CLOSED = 10;
		public static final int STATE_END = 11;
	}
	
}
