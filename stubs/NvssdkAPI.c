/*
 * NvssdkAPI.c - a plain STAND-IN for the network video servers / DVRs and their SDK.
 *
 * This is NOT the vendor SDK and speaks no device protocol. It is a small JNI library
 * (libNvssdkAPI.so) behind com.android.nvssdklib.NvssdkAPI that plays the part of a plain device,
 * written only from the app's own callers, so the app can run without hardware. It implements
 * only the native methods the app calls, taking arguments by the position the callers pass them.
 *
 * What the plain device does:
 *  - logon: any non-empty address with a port above 0 gives a new logon id, then notify (id,7,0);
 *    anything else returns -1. 64 channels.
 *  - live: StartRecv gives a new receive id, then notify (logon,8,ch) or (logon,8,64+ch) for the
 *    sub stream. After StartPlay it sends frames of one solid colour per channel at 352x288, a few
 *    per second: YUVCallBackNotify(id,w,h) on the notify object, then the byte[] given to SetHandle
 *    is filled with RGB565 (little-endian) and VView.SetBitmap() is called. While audio_control is
 *    on for the stream's window, a 400 Hz tone (8 kHz, mono, 16 bit) goes to the SetAudioHandle
 *    buffer and PCMAudioTrack.SetAudioBuf(n) is called.
 *  - PTZ, preset, COM and device commands succeed and change nothing; CaptureBmpPic writes the
 *    current frame as a 24-bit BMP into the folder it is given (creating it).
 *  - encoder settings kept per logon, channel and stream (defaults until Set); 2 alarm outputs
 *    whose states are kept; reboot succeeds.
 *  - recordings: a query gives one file per hour of its range, types cycling 1 manual, 2 timer,
 *    3 alarm, filtered by type (255 = all), in pages; notify (logon,18,0). Playing a file sends
 *    frames as live, answers play controls 1 resume, 2 pause, 3 seek %, 6 total frames,
 *    7 current frame, 8 frame rate (25), and notifies (logon,119,conId) at its end.
 *
 * Threads: every call into Java happens on one worker thread of this library (attached to the VM),
 * never inside the JNI call that caused the event, and never while holding the lock. Ids (logon,
 * receive and playback connection) come from one counter and are never reused.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <sys/stat.h>

#define NCHAN 64
#define FRAME_W 352
#define FRAME_H 288
#define FRAME_BYTES (FRAME_W * FRAME_H * 2)
#define MAX_LOGONS 64
#define MAX_STREAMS 256
#define MAX_NOTES 256
#define NOTIFY_DELAY_MS 150
#define PB_FPS 25
#define AUDIO_BYTES 1600 /* 100 ms of 8 kHz mono 16-bit */
#define MAX_HOURS (24 * 62)

#define JNIF(name) JNIEXPORT jint JNICALL Java_com_android_nvssdklib_NvssdkAPI_##name
#define LOCK() pthread_mutex_lock(&mu)
#define UNLOCK() pthread_mutex_unlock(&mu)

/* settings: encoder ones per channel and stream, then per-logon PAL/NTSC and alarm outputs */
enum { E_STREAMTYPE, E_VIDEOSIZE, E_QUALITY, E_ENCMODE, E_MAXKB, E_FRAMERATE, E_COUNT,
       E_NPMODE = E_COUNT, E_OUTPORT };
/* audio+video, FULL CIF (352x288), quality 8, CBR, 256 KB/s, 25 fps */
static const int enc_default[E_COUNT] = { 3, 2, 8, 0, 256, 25 };

typedef struct {
	int id; /* 0 = free slot */
	int np_mode, outport[2];
	int enc[NCHAN][2][E_COUNT];
	int q_hours, q_type, q_ch, q_page, q_psize; /* last file query */
	time_t q_start, q_stop;
} Logon;

typedef struct {
	int id; /* 0 = free slot */
	int logon, ch, playback;
	int playing; /* frames are sent */
	int window;
	jobject view; /* global refs from SetHandle */
	jbyteArray buf;
	jmethodID set_bitmap;
	long long next_frame;
	long long dur_ms, pos_ms, run_since; /* playback position */
	int paused, ended;
} Stream;

typedef struct { long long due; int logon, w, l, stream; } Note;

static JavaVM *g_vm;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cv_done = PTHREAD_COND_INITIALIZER; /* a frame in flight has finished */
static pthread_cond_t cv_work;                           /* wakes the worker */
static pthread_once_t once = PTHREAD_ONCE_INIT;
static pthread_t worker_tid;
static int worker_running;
static int next_id = 1;
static Logon logons[MAX_LOGONS];
static Stream streams[MAX_STREAMS];
static Note notes[MAX_NOTES];
static int n_notes;
static int show_rate[NCHAN], audio_on[NCHAN];
static int inflight; /* stream id whose frame is being delivered */
static jobject g_notify, g_audio;
static jbyteArray g_audio_buf;
static jmethodID m_main, m_yuv, m_audio;

/* ------------------------------------------------------------------ helpers */

static long long now_ms(void)
{
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return (long long)ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static void check(JNIEnv *env)
{
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}

static void delg(JNIEnv *env, jobject o) { if (o) (*env)->DeleteGlobalRef(env, o); }
static void dell(JNIEnv *env, jobject o) { if (o) (*env)->DeleteLocalRef(env, o); }

static jfieldID field(JNIEnv *env, jobject o, const char *name, const char *sig)
{
	jclass c = (*env)->GetObjectClass(env, o);
	jfieldID f = (*env)->GetFieldID(env, c, name, sig);
	dell(env, c);
	if (!f)
		(*env)->ExceptionClear(env);
	return f;
}

static jint geti(JNIEnv *env, jobject o, const char *name)
{
	jfieldID f = o ? field(env, o, name, "I") : NULL;
	return f ? (*env)->GetIntField(env, o, f) : 0;
}

static void seti(JNIEnv *env, jobject o, const char *name, jint v)
{
	jfieldID f = o ? field(env, o, name, "I") : NULL;
	if (f)
		(*env)->SetIntField(env, o, f, v);
}

static jobject geto(JNIEnv *env, jobject o, const char *name, const char *sig)
{
	jfieldID f = o ? field(env, o, name, sig) : NULL;
	return f ? (*env)->GetObjectField(env, o, f) : NULL;
}

static void put1(JNIEnv *env, jintArray a, jint v)
{
	if (a && (*env)->GetArrayLength(env, a) > 0)
		(*env)->SetIntArrayRegion(env, a, 0, 1, &v);
}

static void jstr(JNIEnv *env, jstring s, char *out, size_t n)
{
	const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	out[0] = 0;
	if (c) {
		snprintf(out, n, "%s", c);
		(*env)->ReleaseStringUTFChars(env, s, c);
	}
	(*env)->ExceptionClear(env);
}

static jmethodID method(JNIEnv *env, jobject o, const char *name, const char *sig)
{
	jclass c = (*env)->GetObjectClass(env, o);
	jmethodID m = (*env)->GetMethodID(env, c, name, sig);
	check(env);
	dell(env, c);
	return m;
}

/* A distinct, non-black colour per channel: 64 hues at full saturation, neighbours far apart. */
static unsigned short colour565(int ch)
{
	int p = ((ch * 23) & 63) * 24; /* 0..1512 on a 6 x 256 hue circle */
	int f = p & 255, r, g, b;
	switch (p >> 8) {
	case 0: r = 255; g = f; b = 0; break;
	case 1: r = 255 - f; g = 255; b = 0; break;
	case 2: r = 0; g = 255; b = f; break;
	case 3: r = 0; g = 255 - f; b = 255; break;
	case 4: r = f; g = 0; b = 255; break;
	default: r = 255; g = 0; b = 255 - f; break;
	}
	return (unsigned short)(((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3));
}

static Logon *find_logon(int id)
{
	for (int i = 0; id > 0 && i < MAX_LOGONS; i++)
		if (logons[i].id == id)
			return &logons[i];
	return NULL;
}

static Stream *find_stream(int id)
{
	for (int i = 0; id > 0 && i < MAX_STREAMS; i++)
		if (streams[i].id == id)
			return &streams[i];
	return NULL;
}

/* Called with mu held. */
static Stream *new_stream(int logon, int ch)
{
	for (int i = 0; i < MAX_STREAMS; i++)
		if (streams[i].id == 0) {
			Stream *s = &streams[i];
			memset(s, 0, sizeof *s);
			s->id = next_id++;
			s->logon = logon;
			s->ch = ch;
			s->window = -1;
			return s;
		}
	return NULL;
}

static int logon_ok(int id)
{
	LOCK();
	int ok = find_logon(id) != NULL;
	UNLOCK();
	return ok;
}

/* Called with mu held. */
static void push_note(int logon, int w, int l, int stream)
{
	if (n_notes < MAX_NOTES)
		notes[n_notes++] = (Note){ now_ms() + NOTIFY_DELAY_MS, logon, w, l, stream };
	pthread_cond_signal(&cv_work);
}

/* Called with mu held: drop queued notifications of a logon (stream 0) or of a stream. */
static void drop_notes(int logon, int stream)
{
	int k = 0;
	for (int i = 0; i < n_notes; i++)
		if (!(stream ? notes[i].stream == stream : notes[i].logon == logon))
			notes[k++] = notes[i];
	n_notes = k;
}

static long long pb_pos(const Stream *s, long long now)
{
	long long p = s->pos_ms + (s->paused ? 0 : now - s->run_since);
	return p > s->dur_ms ? s->dur_ms : p;
}

static int frame_period(int window)
{
	int r = (window >= 0 && window < NCHAN) ? show_rate[window] : 0;
	return 1000 / (r <= 0 ? 5 : r > 8 ? 8 : r);
}

/* Stops a stream's frames; with remove, forgets it and frees its Java refs. Waits until a frame
 * in flight for it is finished (unless called from the worker itself, inside a callback). */
static int stop_stream(JNIEnv *env, int id, int remove)
{
	jobject view = NULL, buf = NULL;
	LOCK();
	Stream *s = find_stream(id);
	if (s) {
		s->playing = 0;
		int self = worker_running && pthread_equal(pthread_self(), worker_tid);
		while (!self && inflight == id)
			pthread_cond_wait(&cv_done, &mu);
		s = find_stream(id);
	}
	if (s && remove) {
		view = s->view;
		buf = s->buf;
		drop_notes(0, id);
		memset(s, 0, sizeof *s);
	}
	UNLOCK();
	delg(env, view);
	delg(env, buf);
	return s ? 0 : -1;
}

/* ------------------------------------------------------------------ worker thread */

static void deliver_frame(JNIEnv *env, jobject nobj, jmethodID yuv, unsigned char *pix, int id)
{
	jobject view = NULL, buf = NULL;
	jmethodID sb = NULL;
	int ch = 0;

	LOCK();
	Stream *s = find_stream(id);
	if (!s || !s->playing) {
		UNLOCK();
		return;
	}
	inflight = id;
	UNLOCK();

	if (nobj && yuv) { /* Java answers by calling SetHandle from inside this call */
		(*env)->CallVoidMethod(env, nobj, yuv, (jint)id, (jint)FRAME_W, (jint)FRAME_H);
		check(env);
	}
	LOCK(); /* snapshot the latest handle under the lock, use it after releasing */
	s = find_stream(id);
	if (s && s->playing && s->view && s->buf) {
		view = (*env)->NewLocalRef(env, s->view);
		buf = (*env)->NewLocalRef(env, s->buf);
		sb = s->set_bitmap;
		ch = s->ch;
	}
	UNLOCK();

	if (view && buf && (*env)->GetArrayLength(env, buf) >= FRAME_BYTES) {
		unsigned short c = colour565(ch);
		for (int i = 0; i < FRAME_W * FRAME_H; i++) {
			pix[2 * i] = (unsigned char)(c & 0xff);
			pix[2 * i + 1] = (unsigned char)(c >> 8);
		}
		(*env)->SetByteArrayRegion(env, buf, 0, FRAME_BYTES, (const jbyte *)pix);
		check(env);
		(*env)->CallVoidMethod(env, view, sb);
		check(env);
	}
	dell(env, view);
	dell(env, buf);
	LOCK();
	inflight = 0;
	pthread_cond_broadcast(&cv_done);
	UNLOCK();
}

static void *worker(void *arg)
{
	static const short wave[20] = { 0, 2472, 4702, 6472, 7608, 8000, 7608, 6472, 4702, 2472,
		0, -2472, -4702, -6472, -7608, -8000, -7608, -6472, -4702, -2472 };
	static Note due[MAX_NOTES + MAX_STREAMS];
	static int frames[MAX_STREAMS];
	static unsigned char pix[FRAME_BYTES];
	unsigned char pcm[AUDIO_BYTES];
	int phase = 0;
	long long audio_due = 0;
	JNIEnv *env;

	if ((*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **)&env, NULL) != JNI_OK)
		return arg;
	LOCK();
	worker_tid = pthread_self();
	worker_running = 1;
	for (;;) {
		long long now = now_ms();
		int nd = 0, nf = 0, audio = 0, busy = n_notes > 0, k = 0;

		for (int i = 0; i < n_notes; i++)
			if (notes[i].due <= now)
				due[nd++] = notes[i];
			else
				notes[k++] = notes[i];
		n_notes = k;
		for (int i = 0; i < MAX_STREAMS; i++) {
			Stream *s = &streams[i];
			if (!s->id)
				continue;
			if (s->playback && !s->ended && pb_pos(s, now) >= s->dur_ms) {
				s->ended = 1;
				s->playing = 0;
				due[nd++] = (Note){ now, s->logon, 119, s->id, 0 };
			}
			if (!s->playing)
				continue;
			busy = 1;
			if (now >= s->next_frame) {
				frames[nf++] = s->id;
				s->next_frame = now + frame_period(s->window);
			}
			if (s->window >= 0 && s->window < NCHAN && audio_on[s->window] &&
			    !(s->playback && s->paused) && now >= audio_due)
				audio = 1;
		}
		if (audio)
			audio_due = now + 100;
		if (!nd && !nf && !audio) {
			if (busy) {
				struct timespec ts;
				clock_gettime(CLOCK_MONOTONIC, &ts);
				ts.tv_nsec += 10 * 1000000;
				if (ts.tv_nsec >= 1000000000) {
					ts.tv_sec++;
					ts.tv_nsec -= 1000000000;
				}
				pthread_cond_timedwait(&cv_work, &mu, &ts);
			} else {
				pthread_cond_wait(&cv_work, &mu);
			}
			continue;
		}
		jobject nobj = g_notify ? (*env)->NewLocalRef(env, g_notify) : NULL;
		jmethodID mmain = m_main, myuv = m_yuv, maud = m_audio;
		jobject aobj = NULL, abuf = NULL;
		if (audio && g_audio && g_audio_buf && maud) {
			aobj = (*env)->NewLocalRef(env, g_audio);
			abuf = (*env)->NewLocalRef(env, g_audio_buf);
		}
		UNLOCK();

		for (int i = 0; i < nd && nobj && mmain; i++) {
			(*env)->CallVoidMethod(env, nobj, mmain, (jint)due[i].logon, (jint)due[i].w,
					       (jint)due[i].l);
			check(env);
		}
		for (int i = 0; i < nf; i++)
			deliver_frame(env, nobj, myuv, pix, frames[i]);
		if (aobj && abuf && (*env)->GetArrayLength(env, abuf) >= AUDIO_BYTES) {
			for (int i = 0; i < AUDIO_BYTES / 2; i++, phase = (phase + 1) % 20) {
				pcm[2 * i] = (unsigned char)(wave[phase] & 0xff);
				pcm[2 * i + 1] = (unsigned char)((wave[phase] >> 8) & 0xff);
			}
			(*env)->SetByteArrayRegion(env, abuf, 0, AUDIO_BYTES, (const jbyte *)pcm);
			check(env);
			(*env)->CallVoidMethod(env, aobj, maud, (jint)AUDIO_BYTES);
			check(env);
		}
		dell(env, nobj);
		dell(env, aobj);
		dell(env, abuf);
		LOCK();
	}
	return NULL;
}

static void start_worker(void)
{
	pthread_condattr_t ca;
	pthread_attr_t ta;
	pthread_t t;
	pthread_condattr_init(&ca);
	pthread_condattr_setclock(&ca, CLOCK_MONOTONIC);
	pthread_cond_init(&cv_work, &ca);
	pthread_condattr_destroy(&ca);
	pthread_attr_init(&ta);
	pthread_attr_setdetachstate(&ta, PTHREAD_CREATE_DETACHED);
	if (pthread_create(&t, &ta, worker, NULL) != 0)
		fprintf(stderr, "NvssdkAPI stand-in: cannot start worker thread\n");
	pthread_attr_destroy(&ta);
}

static void ensure_worker(void) { pthread_once(&once, start_worker); }

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	g_vm = vm;
	return JNI_VERSION_1_6;
}

/* ------------------------------------------------------------------ setup and callbacks */

JNIF(InitalNvssdk)(JNIEnv *env, jobject thiz, jstring path) { return 0; }

JNIF(NetClient_1Startup)(JNIEnv *env, jobject thiz, jint a, jint b)
{
	ensure_worker();
	return 0;
}

JNIF(NetClient_1SetNotifyFunction)(JNIEnv *env, jobject thiz, jobject obj)
{
	jmethodID mm = obj ? method(env, obj, "NetClientMainNotify", "(III)V") : NULL;
	jmethodID my = obj ? method(env, obj, "YUVCallBackNotify", "(III)V") : NULL;
	jobject g = obj ? (*env)->NewGlobalRef(env, obj) : NULL;
	ensure_worker();
	LOCK();
	jobject old = g_notify;
	g_notify = g;
	m_main = mm;
	m_yuv = my;
	UNLOCK();
	delg(env, old);
	return 0;
}

JNIF(SetAudioHandle)(JNIEnv *env, jobject thiz, jobject obj, jbyteArray buf)
{
	jmethodID m = (obj && buf) ? method(env, obj, "SetAudioBuf", "(I)V") : NULL;
	jobject g = m ? (*env)->NewGlobalRef(env, obj) : NULL;
	jobject gb = m ? (*env)->NewGlobalRef(env, buf) : NULL;
	LOCK();
	jobject old = g_audio, oldb = g_audio_buf;
	g_audio = g;
	g_audio_buf = gb;
	m_audio = m;
	UNLOCK();
	delg(env, old);
	delg(env, oldb);
	return 0;
}

/* As passed: (window, receive/connection id, VView, its pixel byte[]); called from inside
 * YUVCallBackNotify. Later frames go to this buffer. */
JNIF(SetHandle)(JNIEnv *env, jobject thiz, jint win, jint id, jobject view, jbyteArray buf)
{
	jmethodID sb = (view && buf) ? method(env, view, "SetBitmap", "()V") : NULL;
	if (!sb)
		return -1;
	jobject gv = (*env)->NewGlobalRef(env, view), gb = (*env)->NewGlobalRef(env, buf);
	jobject ov = gv, ob = gb;
	LOCK();
	Stream *s = find_stream(id);
	if (s) {
		ov = s->view;
		ob = s->buf;
		s->view = gv;
		s->buf = gb;
		s->set_bitmap = sb;
		if (win >= 0 && win < NCHAN)
			s->window = win;
	}
	UNLOCK();
	delg(env, ov);
	delg(env, ob);
	return s ? 0 : -1;
}

/* ------------------------------------------------------------------ logon */

static jint do_logon(JNIEnv *env, jstring address, int port)
{
	char addr[256];
	int id = -1;
	jstr(env, address, addr, sizeof addr);
	if (!addr[0] || port <= 0)
		return -1;
	ensure_worker();
	LOCK();
	for (int i = 0; i < MAX_LOGONS && id < 0; i++) {
		Logon *l = &logons[i];
		if (l->id)
			continue;
		memset(l, 0, sizeof *l);
		l->id = id = next_id++;
		for (int ch = 0; ch < NCHAN; ch++)
			for (int sn = 0; sn < 2; sn++)
				memcpy(l->enc[ch][sn], enc_default, sizeof enc_default);
		push_note(id, 7, 0, 0);
	}
	UNLOCK();
	return id;
}

/* As passed: ("" proxy, device address, user, password, "" product id, port) */
JNIF(NetClient_1Logon)(JNIEnv *env, jobject thiz, jstring proxy, jstring addr, jstring user,
		       jstring pwd, jstring prod, jint port)
{
	return do_logon(env, addr, port);
}

/* As passed: (server address, port, device id or domain, user, pwd, server user, server pwd) */
JNIF(NetClient_1TurnLogon)(JNIEnv *env, jobject thiz, jstring server, jint port, jstring dev,
			   jstring user, jstring pwd, jstring suser, jstring spwd)
{
	return do_logon(env, server, port);
}

JNIF(NetClient_1TiandyDomainLogon)(JNIEnv *env, jobject thiz, jstring server, jint port,
				   jstring dom, jstring user, jstring pwd, jstring suser, jstring spwd)
{
	return do_logon(env, server, port);
}

JNIF(NetClient_1Logoff)(JNIEnv *env, jobject thiz, jint id)
{
	int ids[MAX_STREAMS], n = 0;
	LOCK();
	Logon *l = find_logon(id);
	if (l) {
		l->id = 0;
		drop_notes(id, 0);
		for (int i = 0; i < MAX_STREAMS; i++)
			if (streams[i].id && streams[i].logon == id)
				ids[n++] = streams[i].id;
	}
	UNLOCK();
	for (int i = 0; i < n; i++)
		stop_stream(env, ids[i], 1);
	return l ? 0 : -1;
}

JNIF(NetClient_1GetChannelNum)(JNIEnv *env, jobject thiz, jint id, jintArray num)
{
	put1(env, num, NCHAN); /* always filled: the Java side divides by it */
	return logon_ok(id) ? 0 : -1;
}

JNIF(NetClient_1GetProductType)(JNIEnv *env, jobject thiz, jint id, jintArray type)
{
	if (!logon_ok(id))
		return -1;
	put1(env, type, 0x10); /* a network video server: on the reboot-on-resize list, not 0x150 */
	return 0;
}

JNIF(NetClient_1GetSensorFlip)(JNIEnv *env, jobject thiz, jint id, jint ch, jintArray flip)
{
	if (!logon_ok(id))
		return -1;
	put1(env, flip, 0);
	return 0;
}

/* Device commands: they succeed on a logged-on device and change nothing that can be seen. */
JNIF(NetClient_1Reboot)(JNIEnv *env, jobject thiz, jint id) { return logon_ok(id) ? 0 : -1; }

JNIF(NetClient_1DeviceCtrlEx)(JNIEnv *env, jobject thiz, jint id, jint ch, jint cmd, jint p1,
			      jint p2, jint p3)
{
	return logon_ok(id) ? 0 : -1;
}

/* As passed: (logon, PTZ type, action, port, 0-based address, speed, preset) */
JNIF(NetClient_1DevicePTZCtrl)(JNIEnv *env, jobject thiz, jint id, jint type, jint action,
			       jint port, jint addr, jint speed, jint preset)
{
	return logon_ok(id) ? 0 : -1;
}

/* As passed: (logon, COM+1, protocol name, format "9600,n,8,1", 2) */
JNIF(NetClient_1SetComFormat)(JNIEnv *env, jobject thiz, jint id, jint com, jstring proto,
			      jstring format, jint x)
{
	return logon_ok(id) ? 0 : -1;
}

JNIF(NetClient_1ComSend)(JNIEnv *env, jobject thiz, jint id, jintArray buf, jint len, jint port)
{
	return (buf && logon_ok(id)) ? 0 : -1;
}

/* ------------------------------------------------------------------ live video */

JNIF(NetClient_1StartRecv)(JNIEnv *env, jobject thiz, jintArray out, jobject ci)
{
	if (!out || !ci)
		return -1;
	int logon = geti(env, ci, "m_iServerID"), ch = geti(env, ci, "m_iChannelNo");
	int sub = geti(env, ci, "m_iStreamNO") != 0, id = -1;
	ensure_worker();
	LOCK();
	Stream *s = (find_logon(logon) && ch >= 0 && ch < NCHAN) ? new_stream(logon, ch) : NULL;
	if (s) {
		id = s->id;
		push_note(logon, 8, sub ? NCHAN + ch : ch, id);
	}
	UNLOCK();
	if (id < 0)
		return -1;
	put1(env, out, id);
	return 0;
}

JNIF(NetClient_1SetBufferNum)(JNIEnv *env, jobject thiz, jint id, jint n) { return 0; }

/* As passed: (logon id, channel, width[], height[], stream) */
JNIF(NetClient_1GetVideoSize)(JNIEnv *env, jobject thiz, jint id, jint ch, jintArray w,
			      jintArray h, jint sn)
{
	if (!logon_ok(id))
		return -1;
	put1(env, w, FRAME_W);
	put1(env, h, FRAME_H);
	return 0;
}

/* As passed: (receive id, window index, RECT, 0) */
JNIF(NetClient_1StartPlay)(JNIEnv *env, jobject thiz, jint id, jint win, jobject rect, jint x)
{
	LOCK();
	Stream *s = find_stream(id);
	int ok = s && !s->playback;
	if (ok) {
		s->playing = 1;
		s->window = win;
		s->next_frame = now_ms();
		pthread_cond_signal(&cv_work);
	}
	UNLOCK();
	return ok ? 0 : -1;
}

JNIF(NetClient_1StopRecv)(JNIEnv *env, jobject thiz, jint id) { return stop_stream(env, id, 1); }
JNIF(NetClient_1StopPlay)(JNIEnv *env, jobject thiz, jint id) { return stop_stream(env, id, 0); }

/* As passed: (window index, frames per second) */
JNIF(NetClient_1show_1rate)(JNIEnv *env, jobject thiz, jint win, jint rate)
{
	if (win < 0 || win >= NCHAN)
		return -1;
	LOCK();
	show_rate[win] = rate;
	UNLOCK();
	return 0;
}

/* As passed: (window index, 1 on / 0 off) */
JNIF(NetClient_1audio_1control)(JNIEnv *env, jobject thiz, jint win, jint state)
{
	if (win < 0 || win >= NCHAN)
		return -1;
	LOCK();
	audio_on[win] = state != 0;
	pthread_cond_signal(&cv_work);
	UNLOCK();
	return 0;
}

JNIF(NetlClient_1GetVideoHeader)(JNIEnv *env, jobject thiz, jint id, jobject vh)
{
	seti(env, vh, "SamplesPerSec", 8000);
	seti(env, vh, "BitsPerSample", 16);
	seti(env, vh, "AChannels", 1);
	return 0;
}

/* ------------------------------------------------------------------ capture */

static void mkdirs(const char *dir)
{
	char p[1024];
	snprintf(p, sizeof p, "%s", dir);
	for (char *c = p + 1; *c; c++)
		if (*c == '/') {
			*c = 0;
			mkdir(p, 0777);
			*c = '/';
		}
	mkdir(p, 0777);
}

static void le(unsigned char *b, unsigned v, int n)
{
	for (int i = 0; i < n; i++)
		b[i] = (unsigned char)(v >> (8 * i));
}

static int write_bmp(const char *path, unsigned short c)
{
	unsigned char hdr[54] = { 'B', 'M' }, row[FRAME_W * 3];
	unsigned r = (c >> 11) & 31, g = (c >> 5) & 63, b = c & 31;
	le(hdr + 2, 54 + sizeof row * FRAME_H, 4);
	le(hdr + 10, 54, 4);
	le(hdr + 14, 40, 4);
	le(hdr + 18, FRAME_W, 4);
	le(hdr + 22, FRAME_H, 4);
	le(hdr + 26, 1, 2);
	le(hdr + 28, 24, 2);
	le(hdr + 34, sizeof row * FRAME_H, 4);
	for (int x = 0; x < FRAME_W; x++) { /* BGR, expanded from RGB565 */
		row[3 * x] = (unsigned char)((b << 3) | (b >> 2));
		row[3 * x + 1] = (unsigned char)((g << 2) | (g >> 4));
		row[3 * x + 2] = (unsigned char)((r << 3) | (r >> 2));
	}
	FILE *f = fopen(path, "wb");
	if (!f)
		return -1;
	int ok = fwrite(hdr, sizeof hdr, 1, f) == 1;
	for (int y = 0; ok && y < FRAME_H; y++) /* rows are a multiple of 4 bytes: no padding */
		ok = fwrite(row, sizeof row, 1, f) == 1;
	return (fclose(f) == 0 && ok) ? 0 : -1;
}

/* As passed: (receive/connection id, host name bytes, channel number, folder).
 * Writes <folder>/<host>_<channel+1>_<yyyyMMddHHmmssSSS>.bmp */
JNIF(NetClient_1CaptureBmpPic)(JNIEnv *env, jobject thiz, jint id, jbyteArray host, jint chno,
			       jstring dir)
{
	char d[768], h[64] = "", path[1024];
	int n = host ? (*env)->GetArrayLength(env, host) : 0;
	jstr(env, dir, d, sizeof d);
	if (!d[0])
		return -1;
	n = n > 63 ? 63 : n;
	if (n > 0)
		(*env)->GetByteArrayRegion(env, host, 0, n, (jbyte *)h);
	h[n] = 0;
	for (char *c = h; *c; c++)
		if ((unsigned char)*c < 0x80 && !(*c >= '0' && *c <= '9') && !(*c >= 'A' && *c <= 'Z') &&
		    !(*c >= 'a' && *c <= 'z') && *c != '-' && *c != '.')
			*c = '_';
	LOCK();
	Stream *s = find_stream(id);
	int ch = s ? s->ch : -1;
	UNLOCK();
	if (ch < 0)
		return -1;
	mkdirs(d);
	struct timespec ts;
	struct tm tm;
	clock_gettime(CLOCK_REALTIME, &ts);
	localtime_r(&ts.tv_sec, &tm);
	snprintf(path, sizeof path, "%s%s%s_%d_%04d%02d%02d%02d%02d%02d%03ld.bmp", d,
		 d[strlen(d) - 1] == '/' ? "" : "/", h[0] ? h : "device", ch + 1, tm.tm_year + 1900,
		 tm.tm_mon + 1, tm.tm_mday, tm.tm_hour, tm.tm_min, tm.tm_sec, ts.tv_nsec / 1000000);
	return write_bmp(path, colour565(ch));
}

/* ------------------------------------------------------------------ encoder settings, alarms */

/* Called with mu held: the setting's slot, or NULL (idx is the channel, or the alarm port) */
static int *setting(int id, int idx, int sn, int f)
{
	Logon *l = find_logon(id);
	if (!l)
		return NULL;
	if (f == E_NPMODE)
		return &l->np_mode;
	if (f == E_OUTPORT)
		return (idx >= 0 && idx < 2) ? &l->outport[idx] : NULL;
	return (idx >= 0 && idx < NCHAN) ? &l->enc[idx][sn != 0][f] : NULL;
}

static int sget(JNIEnv *env, int id, int idx, int sn, int f, jintArray out)
{
	LOCK();
	int *p = setting(id, idx, sn, f), v = p ? *p : 0;
	UNLOCK();
	if (!p)
		return -1;
	put1(env, out, v);
	return 0;
}

static int sset(int id, int idx, int sn, int f, int v)
{
	LOCK();
	int *p = setting(id, idx, sn, f);
	if (p)
		*p = v;
	UNLOCK();
	return p ? 0 : -1;
}

/* Callers pass (logon id, channel, value or int[1], stream), except Get/SetEncodeMode:
 * (logon id, channel, stream, int[1] or value). */
#define ARGS JNIEnv *env, jobject thiz
JNIF(NetClient_1GetStreamType)(ARGS, jint id, jint ch, jintArray o, jint sn)
{ return sget(env, id, ch, sn, E_STREAMTYPE, o); }
JNIF(NetClient_1SetStreamType)(ARGS, jint id, jint ch, jint v, jint sn)
{ return sset(id, ch, sn, E_STREAMTYPE, v); }
JNIF(NetClient_1GetVideoSizeEx)(ARGS, jint id, jint ch, jintArray o, jint sn)
{ return sget(env, id, ch, sn, E_VIDEOSIZE, o); }
JNIF(NetClient_1SetVideoSize)(ARGS, jint id, jint ch, jint v, jint sn)
{ return sset(id, ch, sn, E_VIDEOSIZE, v); }
JNIF(NetClient_1GetVideoQuality)(ARGS, jint id, jint ch, jintArray o, jint sn)
{ return sget(env, id, ch, sn, E_QUALITY, o); }
JNIF(NetClient_1SetVideoQuality)(ARGS, jint id, jint ch, jint v, jint sn)
{ return sset(id, ch, sn, E_QUALITY, v); }
JNIF(NetClient_1GetEncodeMode)(ARGS, jint id, jint ch, jint sn, jintArray o)
{ return sget(env, id, ch, sn, E_ENCMODE, o); }
JNIF(NetClient_1SetEncodeMode)(ARGS, jint id, jint ch, jint sn, jint v)
{ return sset(id, ch, sn, E_ENCMODE, v); }
JNIF(NetClient_1GetMaxKByteRate)(ARGS, jint id, jint ch, jintArray o, jint sn)
{ return sget(env, id, ch, sn, E_MAXKB, o); }
JNIF(NetClient_1SetMaxKByteRate)(ARGS, jint id, jint ch, jint v, jint sn)
{ return sset(id, ch, sn, E_MAXKB, v); }
JNIF(NetClient_1GetFrameRate)(ARGS, jint id, jint ch, jintArray o, jint sn)
{ return sget(env, id, ch, sn, E_FRAMERATE, o); }
JNIF(NetClient_1SetFrameRate)(ARGS, jint id, jint ch, jint v, jint sn)
{ return sset(id, ch, sn, E_FRAMERATE, v); }
JNIF(NetClient_1GetVideoNPMode)(ARGS, jint id, jintArray o)
{ return sget(env, id, 0, 0, E_NPMODE, o); }
JNIF(NetClient_1SetVideoNPMode)(ARGS, jint id, jint v)
{ return sset(id, 0, 0, E_NPMODE, v); }
/* (logon, 0-based port, int[1] / state) and (logon, inputs int[1], outputs int[1]) */
JNIF(NetClient_1GetOutportState)(ARGS, jint id, jint port, jintArray o)
{ return sget(env, id, port, 0, E_OUTPORT, o); }
JNIF(NetClient_1SetOutportState)(ARGS, jint id, jint port, jint v)
{ return sset(id, port, 0, E_OUTPORT, v); }
JNIF(NetClient_1GetAlarmPortNum)(ARGS, jint id, jintArray in, jintArray out)
{
	if (!logon_ok(id))
		return -1;
	put1(env, in, 2);
	put1(env, out, 2);
	return 0;
}
#undef ARGS

/* ------------------------------------------------------------------ recordings */

static time_t read_time(JNIEnv *env, jobject q, const char *name)
{
	struct tm tm = { 0 };
	jobject t = geto(env, q, name, "Lcom/android/nvssdklib/NVS_FILE_TIME;");
	if (!t)
		return 0;
	tm.tm_year = geti(env, t, "iYear") - 1900;
	tm.tm_mon = geti(env, t, "iMonth") - 1;
	tm.tm_mday = geti(env, t, "iDay");
	tm.tm_hour = geti(env, t, "iHour");
	tm.tm_min = geti(env, t, "iMinute");
	tm.tm_sec = geti(env, t, "iSecond");
	dell(env, t);
	return timegm(&tm);
}

static void write_time(JNIEnv *env, jobject d, const char *name, time_t v)
{
	struct tm tm;
	jobject t = geto(env, d, name, "Lcom/android/nvssdklib/NVS_FILE_TIME;");
	if (!t)
		return;
	gmtime_r(&v, &tm);
	seti(env, t, "iYear", tm.tm_year + 1900);
	seti(env, t, "iMonth", tm.tm_mon + 1);
	seti(env, t, "iDay", tm.tm_mday);
	seti(env, t, "iHour", tm.tm_hour);
	seti(env, t, "iMinute", tm.tm_min);
	seti(env, t, "iSecond", tm.tm_sec);
	dell(env, t);
}

static int file_type(int hour) { return 1 + hour % 3; } /* 1 manual, 2 timer, 3 alarm */
static int matches(const Logon *l, int hour)
{
	return l->q_type == 255 || l->q_type == file_type(hour);
}

/* As passed: (logon id, PNVS_FILE_QUERY or null); answered by notify (logon,18,0) */
JNIF(NetClient_1NetFileQuery)(JNIEnv *env, jobject thiz, jint id, jobject q)
{
	int ch = 0, type = 255, page = 0, psize = 20;
	time_t start = 0, stop = 0;
	if (q) {
		ch = geti(env, q, "iChannel");
		type = geti(env, q, "iType");
		page = geti(env, q, "iPageNo");
		psize = geti(env, q, "iPageSize");
		start = read_time(env, q, "struStartTime");
		stop = read_time(env, q, "struStopTime");
	}
	ensure_worker();
	LOCK();
	Logon *l = find_logon(id);
	if (l) {
		long long hours = stop > start ? ((long long)stop - start + 3599) / 3600 : 0;
		l->q_hours = hours > MAX_HOURS ? MAX_HOURS : (int)hours;
		l->q_type = type;
		l->q_ch = ch;
		l->q_page = page < 0 ? 0 : page;
		l->q_psize = psize > 0 ? psize : 20;
		l->q_start = start;
		l->q_stop = stop;
		push_note(id, 18, 0, 0);
	}
	UNLOCK();
	return (l && q) ? 0 : -1; /* a null query still answers 18, with no files */
}

/* As passed: (logon id, total files int[1], files in this page int[1]) */
JNIF(NetClient_1NetFileGetFileCount)(JNIEnv *env, jobject thiz, jint id, jintArray total,
				     jintArray cur)
{
	int t = 0, c = 0;
	LOCK();
	Logon *l = find_logon(id);
	if (l) {
		for (int i = 0; i < l->q_hours; i++)
			t += matches(l, i);
		c = t - l->q_page * l->q_psize;
		c = c < 0 ? 0 : c > l->q_psize ? l->q_psize : c;
	}
	UNLOCK();
	if (!l)
		return -1;
	put1(env, total, t);
	put1(env, cur, c);
	return 0;
}

/* As passed: (logon id, index within the current page, PNVS_FILE_DATA) */
JNIF(NetClient_1NetFileGetQueryfile)(JNIEnv *env, jobject thiz, jint id, jint index, jobject d)
{
	int hour = -1, ch = 0;
	time_t fs = 0, fe = 0;
	LOCK();
	Logon *l = find_logon(id);
	if (l && d && index >= 0 && index < l->q_psize) {
		int k = l->q_page * l->q_psize + index;
		for (int i = 0; i < l->q_hours && hour < 0; i++)
			if (matches(l, i) && k-- == 0)
				hour = i;
		ch = l->q_ch;
		fs = l->q_start + (time_t)hour * 3600;
		fe = fs + 3600 < l->q_stop ? fs + 3600 : l->q_stop;
	}
	UNLOCK();
	if (hour < 0)
		return -1;
	struct tm tm;
	char name[128];
	gmtime_r(&fs, &tm);
	snprintf(name, sizeof name, "ch%02d_%04d%02d%02d_%02d%02d%02d_%d_%ld.sdv", ch,
		 tm.tm_year + 1900, tm.tm_mon + 1, tm.tm_mday, tm.tm_hour, tm.tm_min, tm.tm_sec,
		 file_type(hour), (long)(fe - fs));
	jstring js = (*env)->NewStringUTF(env, name);
	jfieldID f = field(env, d, "strFileName", "Ljava/lang/String;");
	if (f && js)
		(*env)->SetObjectField(env, d, f, js);
	dell(env, js);
	seti(env, d, "iChannel", ch);
	seti(env, d, "iType", file_type(hour));
	seti(env, d, "iFileSize", (jint)(fe - fs) * 32768);
	write_time(env, d, "struStartTime", fs);
	write_time(env, d, "struStopTime", fe);
	return 0;
}

/* As passed: (connection id out int[1], logon id, file name from the query, 0, window index) */
JNIF(NetlClient_1PlayBackByName)(JNIEnv *env, jobject thiz, jintArray out, jint logon,
				 jstring file, jint zero, jint win)
{
	char name[256];
	int ch = 0, secs = 60, id = -1;
	jstr(env, file, name, sizeof name);
	if (!out || !name[0])
		return -1;
	if (sscanf(name, "ch%d_%*d_%*d_%*d_%d", &ch, &secs) != 2 || ch < 0 || ch >= NCHAN)
		ch = 0, secs = 60; /* not one of our names: channel 0, one minute */
	ensure_worker();
	LOCK();
	Stream *s = find_logon(logon) ? new_stream(logon, ch) : NULL;
	if (s) {
		id = s->id;
		s->playback = s->playing = 1;
		s->window = win;
		s->next_frame = s->run_since = now_ms();
		s->dur_ms = (secs < 1 ? 1 : secs) * 1000LL;
		pthread_cond_signal(&cv_work);
	}
	UNLOCK();
	if (id < 0)
		return -1;
	put1(env, out, id);
	return 0;
}

JNIF(NetlClient_1NetlClient_1PlayBackControl)(JNIEnv *env, jobject thiz, jint id, jint ctl,
					      jobject in, jint inlen, jobject out, jintArray outlen)
{
	int pct = ctl == 3 ? geti(env, in, "iParam") : 0, rc = 0, val = -1;
	LOCK();
	Stream *s = find_stream(id);
	long long now = now_ms();
	if (!s || !s->playback) {
		rc = -1;
	} else if (ctl == 1) { /* resume */
		if (s->paused)
			s->run_since = now;
		s->paused = 0;
	} else if (ctl == 2) { /* pause */
		if (!s->paused)
			s->pos_ms = pb_pos(s, now);
		s->paused = 1;
	} else if (ctl == 3) { /* seek by percent */
		pct = pct < 0 ? 0 : pct > 100 ? 100 : pct;
		s->pos_ms = s->dur_ms * pct / 100;
		s->run_since = now;
		if (s->ended && s->pos_ms < s->dur_ms) {
			s->ended = 0;
			s->playing = 1;
			s->next_frame = now;
		}
		pthread_cond_signal(&cv_work);
	} else if (ctl == 6) {
		val = (int)(s->dur_ms * PB_FPS / 1000);
	} else if (ctl == 7) {
		val = (int)(pb_pos(s, now) * PB_FPS / 1000);
	} else if (ctl == 8) {
		val = PB_FPS;
	} else {
		rc = -1;
	}
	UNLOCK();
	if (rc == 0 && val >= 0) {
		seti(env, out, "iParam", val);
		put1(env, outlen, 4);
	}
	return rc;
}

JNIF(NetlClient_1StopPlayBack)(JNIEnv *env, jobject thiz, jint id)
{
	LOCK();
	Stream *s = find_stream(id);
	int pb = s && s->playback;
	UNLOCK();
	return pb ? stop_stream(env, id, 1) : -1;
}
