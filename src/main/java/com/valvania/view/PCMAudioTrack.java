/*
 * Plays 16-bit PCM audio through one lazily created shared AudioTrack. Callers fill the public
 * m_audio_bytes, then call SetAudioBuf with the byte count, which is written only while the play
 * flag is set. PlayAudio and StopAudio start and stop the track and the flag, and free clears the
 * flag before it releases the track. init rebuilds the track for a new format, and IsEqualSize
 * lets callers check whether that is needed.
 */
package com.valvania.view;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * @description 音频播放　像手机这样用AudioTrack
 */
class PCMAudioTrack extends Thread {

	private static PCMAudioTrack         m_Instance = null;
	public  byte[] m_audio_bytes;		//声音缓冲	
	/**
	 * 声音播放的参数
	 */
	private AudioTrack m_audio_trk;
	private int        m_audio_buf_size;
	private int        m_iSamplesPerSec;
	private int        m_iAChannels;
	private int        m_iBitsPerSample;
	/**
	 * volatile because run loops on it while other threads clear it.
	 */
	private volatile boolean m_blAudioIsPlay = false;
	
	public PCMAudioTrack(){	
		init(8000, 1, 2);
		// 204800 bytes, which at the default 8000 Hz mono 16-bit rate of 16000 bytes per second
		// holds 12.8 seconds.
		m_audio_bytes = new byte[80*2560];
	}  
	//返回单例
    public static PCMAudioTrack getInstance()
    {
        if ( m_Instance == null)
        {
          m_Instance = new PCMAudioTrack();
        }
        return m_Instance;
    }
    
    /**
     * 初始化
     * @param _iSamplesPerSec
     * @param _iAChannels
     * @param _iBitsPerSample
     */
    public void init(int _iSamplesPerSec, int _iAChannels, int _iBitsPerSample)
    {
        m_iSamplesPerSec = _iSamplesPerSec;
        m_iAChannels     = _iAChannels;
        // Bits per sample is kept only for IsEqualSize; the track is always built as 16-bit PCM.
        m_iBitsPerSample = _iBitsPerSample;
        
        int channelConfiguration;
        if ( _iAChannels == 1 )
        {
           channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        }
        else if ( _iAChannels == 2)
        {
           channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        }else
        	channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        
       try{
		   m_audio_buf_size    = AudioTrack.getMinBufferSize(_iSamplesPerSec, channelConfiguration, AudioFormat.ENCODING_PCM_16BIT);		
			// Any earlier track is released before a new one replaces it.
			if(m_audio_trk != null){
				m_audio_trk.release();
				m_audio_trk = null;
			}
			m_audio_trk = new AudioTrack(AudioManager.STREAM_MUSIC, _iSamplesPerSec, channelConfiguration, AudioFormat.ENCODING_PCM_16BIT,
					m_audio_buf_size, AudioTrack.MODE_STREAM);
       }catch(Exception e){
    	   // On failure the track stays null, and every later call skips it.
    	   m_audio_trk = null;
    	   e.printStackTrace();
       }
    }
    
    /**
     * 检查是否相等
     * @param _iSamplesPerSec
     * @param _iAChannels
     * @param _iBitsPerSample
     * @return
     */
    public boolean IsEqualSize(int _iSamplesPerSec, int _iAChannels, int _iBitsPerSample)
    {
        return m_iSamplesPerSec == _iSamplesPerSec && 
        			m_iAChannels == _iAChannels && 
        			m_iBitsPerSample == _iBitsPerSample;
    }
    //播放
	public void PlayAudio(){
		if(m_audio_trk != null)
			m_audio_trk.play();
		m_blAudioIsPlay = true; 
	}
	//停止播放
	public void StopAudio(){
		if(m_audio_trk != null)
			m_audio_trk.stop();
		m_blAudioIsPlay = false;
	}
	//放入数据
	public void SetAudioBuf(int size){	
		try {				
			// size must not exceed m_audio_bytes.length; data written before PlayAudio or after
			// StopAudio is dropped.
			if(m_blAudioIsPlay && m_audio_trk != null)
				m_audio_trk.write(m_audio_bytes, 0, size);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//释放
	public void free(){	
		// Clearing the flag first stops SetAudioBuf writes and ends run's loop before the track is
		// released.
		m_blAudioIsPlay = false;
		try{
			sleep(1000);
		}catch(Exception e){
			Log.d("sleep exceptions...\n","");
		}
		if(m_audio_trk != null){
			m_audio_trk.release();
			m_audio_trk = null;
		}
	}
	//线程播放
	public void run(){
		if(m_audio_trk != null)
			m_audio_trk.play();  
		// Returns only once StopAudio or free clears the flag; if PlayAudio was not called first,
		// it returns at once.
		while(m_blAudioIsPlay){
			
		}
	}	
	
}
