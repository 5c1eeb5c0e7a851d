/*
 * Wraps sink a so that each write first lands in field b and is then partly passed on. Every write
 * method checks c, stages its data in b and calls a(), which hands a.s the count that b.b()
 * reports. flush and close instead pass the whole b.b count, then flush or close a. Once c is set,
 * writes fail with IllegalStateException, while the OutputStream from Q throws IOException on the
 * same path.
 */
package F4

import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer

class B_2(sink: G_2) : f {
    
    @JvmField val b: e = e()
    @JvmField val a: G_2 = sink
    /**
     * Set only by close; isOpen reports its inverse.
     */
    @JvmField var c: Boolean = false

    override fun isOpen(): Boolean = !c

    @Throws(IOException::class)
    override fun flush() {
        check(!c) { "closed" }
        // Only a positive count is handed to a.s; with nothing staged, a is flushed directly.
        if (b.b > 0L) {
            a.s(b, b.b)
        }
        a.flush()
    }

    @Throws(IOException::class)
    override fun v(data: ByteArray, offset: Int, byteCount: Int): f {
        check(!c) { "closed" }
        b.N(data, offset, byteCount)
        return a()
    }

    @Throws(IOException::class)
    override fun H(source: ByteArray): f {
        check(!c) { "closed" }
        b.N(source, 0, source.size)
        return a()
    }

    @Throws(IOException::class)
    override fun s(source: e, byteCount: Long) {
        check(!c) { "closed" }
        b.s(source, byteCount)
        a()
    }

    @Throws(IOException::class)
    override fun z(byteString: h_2): f {
        check(!c) { "closed" }
        b.L(byteString)
        return a()
    }

    @Throws(IOException::class)
    override fun write(source: ByteBuffer): Int {
        check(!c) { "closed" }
        val result = b.write(source)
        a()
        return result
    }

    @Throws(IOException::class)
    override fun x(source: I_2): Long {
        var totalBytesRead = 0L
        while (true) {
            // Each read adds up to 8192 bytes to b, and a() passes on what b.b() reports before
            // the next read. The result is the sum of the counts, or 0 if source returns -1 at
            // once.
            val readCount = source.read(b, 8192L)
            if (readCount == -1L) break
            totalBytesRead += readCount
            a()
        }
        return totalBytesRead
    }

    @Throws(IOException::class)
    override fun P(v: Long): f {
        check(!c) { "closed" }
        b.T(v)
        return a()
    }

    @Throws(IOException::class)
    fun c(i: Int): f {
        check(!c) { "closed" }
        b.V(i)
        return a()
    }

    override fun Q(): OutputStream {
        return object : OutputStream() {
            override fun write(offset: Int) {
                if (c) throw IOException("closed")
                // The parameter carries the byte value itself; toByte keeps only its low 8 bits,
                // so 0x1FF is written as 0xFF.
                b.S(offset.toByte().toInt())
                a()
            }

            override fun write(bytes: ByteArray, offset: Int, length: Int) {
                if (c) throw IOException("closed")
                b.N(bytes, offset, length)
                a()
            }

            @Throws(IOException::class)
            override fun flush() {
                // Flushing through the stream after close does nothing instead of failing.
                if (!c) {
                    val flush = this@B_2
                    flush.flush()
                }
            }

            override fun close() {
                this@B_2.close()
            }

            override fun toString(): String {
                return this@B_2.toString() + ".outputStream()"
            }
        }
    }

    override fun n(): e {
        return b
    }

    @Throws(IOException::class)
    override fun r(string: String): f {
        check(!c) { "closed" }
        b.Y(string)
        return a()
    }

    @Throws(IOException::class)
    fun b(i: Int): f {
        check(!c) { "closed" }
        b.S(i)
        return a()
    }

    override fun timeout(): J_2 {
        return a.timeout()
    }

    // Hands the bytes the buffer reports as ready over to the underlying sink.
    @Throws(IOException::class)
    fun a(): f {
        check(!c) { "closed" }
        // The count comes from b.b(), so any bytes it leaves out stay in b until flush or close.
        val requiredStartIndex = b.b()
        if (requiredStartIndex > 0L) {
            a.s(b, requiredStartIndex)
        }
        return this
    }

    override fun close() {
        if (c) return
        // Both the hand-off and a.close are tried even if the first fails. The first throwable is
        // rethrown only after c is set, so a failed close still leaves this closed, and a second
        // call returns at once.
        var thrown: Throwable? = null
        try {
            if (b.b > 0L) {
                a.s(b, b.b)
            }
        } catch (th: Throwable) {
            val e = th
            thrown = e
        }
        try {
            a.close()
        } catch (th2: Throwable) {
            // A failure from a.close is dropped when the hand-off had already failed.
            if (thrown == null) thrown = th2
        }
        c = true
        if (thrown != null) throw thrown
    }

    override fun toString(): String {
        val str = "buffer($a)"
        return str
    }
}
