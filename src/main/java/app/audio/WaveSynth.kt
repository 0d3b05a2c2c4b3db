/*
 * Synthesizes short sound effects and a looping melody as 16-bit mono samples at a fixed 22050 Hz
 * and can wrap them in a WAV container. Each renderer turns milliseconds into sample counts and
 * shapes its signal with fadeEnvelope so the sound starts and ends at zero. It then converts
 * floats to shorts with clamping. pcmFor maps a sound name to a renderer, and buildMelody arranges
 * notes for renderTones. toWav serializes any resulting array through the little-endian writers.
 */
package app.audio

import app.util.Pair
import app.util.Triple
import java.util.Random
import kotlin.math.max
import kotlin.math.sin

//-----------------------------------------------------------------------------------------------
object WaveSynth {

	/**
	 * Every ms-to-sample conversion multiplies by SR and divides by 1000 in integer math,
	 * truncating: 8 ms becomes 176 samples, not 176.4.
	 */
	private const val SR = 22050  // sample rate: Hz
	private const val ATK_MS = 8
	private const val REL_MS = 40
	private const val MEL_REL_MS = 60

	private const val TAG_TICK = "tick"
	private const val TAG_CLICK = "click"
	private const val TAG_POP = "pop"
	private const val TAG_COIN = "coin"
	private const val TAG_ERROR = "error"
	private const val TAG_WIN = "win"
	private const val TAG_SPLASH = "splash"


	//---------------------------------------------------------------------------------------------
	/** Linear fade-in over the first samples and fade-out over the last ones, in 0..1. */
	fun fadeEnvelope(index: Int,
	                 totalSamples: Int,
	                 attackSamples: Int,
	                 releaseSamples: Int): Float {
		// There are three zones: a rising ramp, a flat 1, and a falling ramp. With attack 176 and
		// release 882 over 1212 samples, index 88 gives 0.5, index 500 gives 1, and index 1100
		// gives 112/882 ≈ 0.127.
		val gain =
				if (index < attackSamples) minOf(index.toFloat() / attackSamples, (totalSamples - index).toFloat() / releaseSamples)
				else if (index < totalSamples - releaseSamples) 1f
				else (totalSamples - index).toFloat() / releaseSamples

		// The clamp keeps the gain within 0..1 even for indices outside 0 until totalSamples.
		return gain.coerceIn(0f, 1f)
	}

	//---------------------------------------------------------------------------------------------
	fun renderSine(
			freqHz: Double,
			durationMs: Int,
			amplitude: Float): ShortArray {
		// At least one sample, so a zero or negative duration still yields a one-sample array; 55
		// ms gives 1212 samples.
		val n = max(1, durationMs * SR / 1000)
		val out = ShortArray(n)
		for (i in 0 until n) {
			val envelope = fadeEnvelope(i, n, ATK_MS * SR / 1000, REL_MS * SR / 1000)
			val value = sin(2 * Math.PI * freqHz * i / SR) * amplitude * envelope
			// Scales to the full 16-bit range and clamps, so an amplitude above 1 clips instead of
			// wrapping around.
			out[i] = (value * Short.MAX_VALUE).toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
		}
		return out
	}

	//---------------------------------------------------------------------------------------------
	fun renderSweep(
			startFreqHz: Double,
			endFreqHz: Double,
			durationMs: Int,
			amplitude: Float): ShortArray {
		val n = max(1, durationMs * SR / 1000)
		val out = ShortArray(n)
		// Phase is accumulated step by step rather than computed from i, so the changing frequency
		// never causes a jump in the waveform.
		var phase = 0.0
		for (i in 0 until n) {
			// t runs from 0 to (n-1)/n, so the last sample sits just below endFreqHz.
			val t = i.toDouble() / n
			val fNow = startFreqHz + (endFreqHz - startFreqHz) * t
			phase += 2 * Math.PI * fNow / SR
			// A sharper 5 ms attack (110 samples) and a longer 50 ms release (1102 samples) than
			// renderSine.
			val envelope = fadeEnvelope(i, n, 5 * SR / 1000, 50 * SR / 1000)
			out[i] = (sin(phase) * amplitude * envelope * Short.MAX_VALUE).toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
		}
		return out
	}

	/**
	 * Mixes the notes, each a sine with a quieter second harmonic.
	 *
	 * @param durationMs total time to render the notes for.  <= 0: up to the end of the last note.
	 */
	fun renderTones(
			durationMs: Int,
			notes: List<Note>): ShortArray {
		// For the coin sound, -1 takes the latest note end: max(0+90, 95+150) = 245 ms, or 5402
		// samples. An empty list gives 0 ms and a one-sample silent array.
		val totalMs = if (0 < durationMs) durationMs
		else notes.maxOfOrNull { it.startMs + it.durMs } ?: 0

		val n = max(1, totalMs * SR / 1000)
		val mix = FloatArray(n)

		for (note in notes) {
			// Notes add into a float buffer, so overlapping notes sum and are clipped only once at
			// the end.
			val s = max(0, note.startMs * SR / 1000)
			val e = max(1, note.durMs * SR / 1000)
			for (i in 0 until e) {
				val index = s + i

				// Samples past the buffer are dropped, so a note running beyond durationMs is cut
				// off.
				if (n <= index) break
				val envelope = fadeEnvelope(i, e, ATK_MS * SR / 1000, MEL_REL_MS * SR / 1000)

				val angularFreq = 2.0 * Math.PI * note.freqHz

				// Each note's phase starts from zero at its own start. The second harmonic is at a
				// quarter of the fundamental's level, so a peak can reach 1.25 times volume before
				// the envelope.
				val value = sin(angularFreq * i / SR) + .25 * sin(2.0 * angularFreq * i / SR)
				mix[index] += (value * note.volume * envelope)
						.toFloat()
			}
		}

		val out = ShortArray(n)
		// Clamps before scaling, so sums outside -1..1 clip at the 16-bit limits.
		for (i in 0 until n) out[i] = (mix[i].coerceIn(-1f, 1f) * Short.MAX_VALUE).toInt()
				.toShort()
		return out
	}

	//---------------------------------------------------------------------------------------------
	fun buildMelody(): ShortArray {
		// chord tones, bass note and start time (ms) of each bar
		val bars = listOf(
				Triple(listOf(C5, E5, G5, C6), C3, 0),        // C
				Triple(listOf(A4, C5, E5, A5), A3, 2500),     // Am
				Triple(listOf(F4, A4, C5, F5), F3, 5000),     // F
				Triple(listOf(G4, B4, D5, G5), G3, 7500)      // G
		)
		// Indexes into each four-note chord; step k plays chord[ARP[k]], so the top note sounds
		// only on the last step.
		val ARP = intArrayOf(0, 1, 2, 1, 0, 1, 2, 3)  // arpeggio pattern in the chord

		val notes = ArrayList<Note>()
		for ((chord, bass, start) in bars) {
			for (k in 0..7) {
				val freq = chord[ARP[k]]
				// Eight 300 ms notes 312 ms apart: the last starts at 7 × 312 = 2184 ms and ends
				// at 2484 ms, inside the 2500 ms bar.
				notes.add(Note(freq, k * 312 + start, 300, .22f))
			}
			notes.add(Note(bass, start, 2500, .10f))  // bass note across bar
		}

		// 10 000 ms gives 220500 samples; the last bar starts at 7500 ms and its bass ends exactly
		// at 10 000 ms.
		val pcm = renderTones(10_000, notes)  // 10s loop
		// fade in over the first and out over the last 60 ms
		val fadeN = SR * 60 / 1000
		// fadeN is 1323 samples. Each pass scales one sample at each end by the same ratio, so
		// both outermost samples become 0.
		for (i in 0 until fadeN) {
			val k = i.toFloat() / fadeN
			pcm[i] = (pcm[i] * k).toInt()
					.toShort()
			pcm[pcm.size - 1 - i] = (pcm[pcm.size - 1 - i] * k)
					.toInt()
					.toShort()
		}
		return pcm
	}
	//---------------------------------------------------------------------------------------------


	private const val C3 = 130.81
	private const val F3 = 174.61
	private const val G3 = 196.0
	private const val A3 = 220.0
	private const val F4 = 349.23
	private const val G4 = 392.0
	private const val A4 = 440.0
	private const val B4 = 493.88
	private const val C5 = 523.25
	private const val D5 = 587.33
	private const val E5 = 659.25
	private const val F5 = 698.46
	private const val G5 = 783.99
	private const val A5 = 880.0
	private const val C6 = 1046.5
	private const val E6 = 1318.51
	private const val B6 = 1975.53
	//---------------------------------------------------------------------------------------------

	/** WAV (PCM16 mono) bytes: 44-byte header followed by the samples. */
	fun toWav(
			samples: ShortArray): ByteArray {
		// Two bytes per sample: 1212 samples give 2424 data bytes and a 2468-byte array.
		val totalDataLen = samples.size * 2
		val totalFileLen = 44 + totalDataLen
		val out = ByteArray(totalFileLen)

		// header (44 bytes)
		writeAscii(0, "RIFF", out)
		// The RIFF size counts everything after these first 8 bytes: the remaining 36 header bytes
		// plus the data.
		writeInt(out, 4, 36 + totalDataLen)
		writeAscii(8, "WAVE", out)
		writeAscii(12, "fmt ", out)
		// Length of the fmt chunk body for plain PCM.
		writeInt(out, 16, 16)
		writeShort(out, 20, 1)       // PCM
		writeShort(out, 22, 1)       // channels
		writeInt(out, 24, SR)
		// 22050 samples per second times 2 bytes per mono 16-bit sample gives 44100.
		writeInt(out, 28, SR * 2)    // byteRate
		writeShort(out, 32, 2)       // blockAlign
		writeShort(out, 34, 16)      // bits
		writeAscii(36, "data", out)
		writeInt(out, 40, totalDataLen)
		for (i in samples.indices)
			// toInt sign-extends, but only the low 16 bits are written, low byte first.
			writeShort(out, i * 2 + 44, samples[i].toInt())

		return out
	}

	//---------------------------------------------------------------------------------------------
	/** Little-endian 32-bit value. */
	fun writeInt(out: ByteArray,
	             offset: Int,
	             v: Int) {
		// Shifting and masking keeps each byte to 8 bits, so negative values come out in two's
		// complement.
		out[offset] = (v and 0xFF).toByte()
		out[offset + 1] = (v shr 8 and 0xFF).toByte()
		out[offset + 2] = (v shr 16 and 0xFF).toByte()
		out[offset + 3] = (v shr 24 and 0xFF).toByte()
	}

	//---------------------------------------------------------------------------------------------
	/** Little-endian 16-bit value. */
	fun writeShort(out: ByteArray,
	               offset: Int,
	               v: Int) {
		out[offset] = (v and 0xFF).toByte()
		out[offset + 1] = (v shr 8 and 0xFF).toByte()
	}

	//---------------------------------------------------------------------------------------------
	fun writeAscii(offset: Int,
	               s: String,
	               out: ByteArray) {
		// Kotlin encodes as UTF-8, which gives one byte per character for these ASCII tags. No
		// terminator is written, and out must have room from offset on.
		s.toByteArray().copyInto(out, offset)
	}

	//---------------------------------------------------------------------------------------------
	/**
	 * One-shot SFX: PCM16 mono samples at [SR] Hz for the named sound;
	 * unknown names get a short beep.
	 */
	fun pcmFor(tag: String): ShortArray =
			when (tag) {
				TAG_CLICK -> renderSine(1250.0, 55, 0.5f)
				TAG_TICK -> renderSine(1900.0, 28, 0.4f)
				TAG_POP -> renderSweep(320.0, 980.0, 90, 0.55f)
				TAG_COIN -> renderTones(-1, listOf(
						Note(E6, 0, 90, .50f),
						Note(B6, 95, 150, .45f)))
				TAG_ERROR -> renderTones(-1, listOf(
						Note(165.0, 0, 180, .40f),
						Note(110.0, 0, 180, .28f)))
				TAG_WIN -> renderTones(-1, listOf(
						Note(C5, 0, 150, .50f),
						Note(E5, 130, 150, .50f),
						Note(G5, 260, 150, .50f),
						Note(C6, 390, 340, .50f)))
				TAG_SPLASH -> {
					// The fixed seed makes the noise identical on every call.
					val rnd = Random(1234)
					val n = 7056
					val out = ShortArray(n)
					var lp = 0.0  // one-pole lowpass for “watery” tone
					// Each step keeps 75% of the previous output and takes 25% of the new noise
					// sample, damping high frequencies.
					val a = .75
					for (i in 0 until n) {
						val whiteNoise = rnd.nextDouble() * 2 - 1  // [-1..1]
						// simple low-pass
						lp = a * lp + (1 - a) * whiteNoise
						val env = fadeEnvelope(i, n, 10 * SR / 1000, 120 * SR / 1000)
						// Scaled to 30% of full range before the chirp is added on top.
						out[i] = (.3f * lp * env * Short.MAX_VALUE).toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
					}
					// small “drop” chirp on top using mix of two renders
					val pcm1 = ArrayList<Pair<ShortArray, Int>>()
					pcm1.add(Pair(out, 0))
					// Both layers start at offset 0 ms; the sweep falls from 420 to 150 Hz over
					// 300 ms, which is 6615 samples.
					pcm1.add(Pair(renderSweep(420.0, 150.0, 300, .22f), 0))
					// mix
					val maxLen = pcm1.stream()
							.mapToInt {
								val (first, second) = it
								// End of each layer in samples, its ms offset converted plus its
								// length. Here max(7056, 6615) = 7056; orElse(1) applies only to
								// an empty list.
								second * SR / 1000 + first.size
							}
							.max()
							.orElse(1)
					val mix = FloatArray(maxLen)
					for (m in pcm1.indices) {
						val (arr, off) = pcm1[m]
						val s0 = max(0, off * SR / 1000)
						for (i in arr.indices) {
							val idx = s0 + i

							if (mix.size <= idx) break
							// Converts back to -1..1 floats so the layers can sum; they are
							// clipped once when converted to shorts.
							mix[idx] += arr[i] / (Short.MAX_VALUE + 0f)
						}
					}
					val result = ShortArray(mix.size)
					for (i in result.indices) result[i] = (mix[i].coerceIn(-1f, 1f) * Short.MAX_VALUE).toInt()
							.toShort()
					result
				}
				else -> renderSine(880.0, 60, 0.4f)
			}
	//---------------------------------------------------------------------------------------------
}
