// Stand-in of the QuickJS wrapper (com.whl.quickjs.wrapper; its native library is not served for this
// host): only the members the app calls, handing the work to GraalJS. "Bytecode" is the source text
// (modules carry a marker and their name); imports are read through the ModuleLoader.
package com.whl.quickjs.wrapper

import org.graalvm.polyglot.Context
import org.graalvm.polyglot.Source
import org.graalvm.polyglot.Value
import org.graalvm.polyglot.io.FileSystem
import org.graalvm.polyglot.io.IOAccess
import org.graalvm.polyglot.proxy.ProxyExecutable
import java.io.IOException
import java.net.URI
import java.nio.ByteBuffer
import java.nio.channels.NonWritableChannelException
import java.nio.channels.SeekableByteChannel
import java.nio.file.AccessMode
import java.nio.file.DirectoryStream
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.OpenOption
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.attribute.FileAttribute

fun interface JSCallFunction {
    fun call(vararg args: Any?): Any?
}

abstract class ModuleLoader {
    abstract fun isBytecodeMode(): Boolean
    abstract fun getModuleBytecode(moduleName: String?): ByteArray?
    abstract fun getModuleStringCode(moduleName: String?): String?
    open fun moduleNormalizeName(moduleBaseName: String?, moduleName: String?): String? = moduleName
}

open class JSObject internal constructor(internal val context: QuickJSContext, internal val value: Value) {
    fun setProperty(name: String, value: Any?) = this.value.putMember(name, context.toJs(value))
    fun getProperty(name: String): Any? = context.toJava(value.getMember(name))
    val names: JSArray get() = JSArray(context, context.keys.execute(value))
}

class JSArray internal constructor(context: QuickJSContext, value: Value) : JSObject(context, value) {
    fun length() = value.arraySize.toInt()
    operator fun get(index: Int): Any? = context.toJava(value.getArrayElement(index.toLong()))
    fun set(value: Any?, index: Int) = this.value.setArrayElement(index.toLong(), context.toJs(value))
}

class QuickJSContext private constructor() {

    interface Console {
        fun log(info: String)
        fun info(info: String)
        fun warn(info: String)
        fun error(info: String)
    }

    private var loader: ModuleLoader? = null
    private val root = Paths.get("/")
    private val context = Context.newBuilder("js")
        .allowIO(IOAccess.newBuilder().fileSystem(Modules()).build())
        .option("engine.WarnInterpreterOnly", "false").build()
    internal val keys: Value = context.eval("js", "Object.keys")

    val globalObject = JSObject(this, context.eval("js", "globalThis"))

    fun setModuleLoader(loader: ModuleLoader) {
        this.loader = loader
    }

    fun setConsole(console: Console) {
        fun print(to: (String) -> Unit) = ProxyExecutable { args ->
            to(args.joinToString(" ") { if (it.isString) it.asString() else it.toString() })
            null
        }
        context.eval("js", "(log, info, warn, error) => { globalThis.console = { log, info, warn, error } }")
            .execute(print(console::log), print(console::info), print(console::warn), print(console::error))
    }

    /** Checks the syntax now; returns the source, which [execute] runs. */
    fun compile(source: String): ByteArray = source.toByteArray().also { context.parse(source(it)) }

    fun compileModule(source: String, moduleName: String): ByteArray =
        "$MODULE$moduleName\n$source".toByteArray().also { context.parse(source(it)) }

    fun execute(code: ByteArray): Any? = toJava(context.eval(source(code)))

    fun evaluate(script: String): Any? = toJava(context.eval("js", script))

    fun evaluateModule(script: String): Any? = execute("${MODULE}module\n$script".toByteArray())

    fun createNewJSArray() = JSArray(this, context.eval("js", "[]"))

    fun createNewJSObject() = JSObject(this, context.eval("js", "({})"))

    fun setProperty(jsObject: JSObject, name: String, value: Any?) = jsObject.setProperty(name, value)

    fun destroy() = context.close()

    private fun source(code: ByteArray): Source {
        val text = String(code)
        if (!text.startsWith(MODULE)) return Source.create("js", text)
        val name = text.substring(MODULE.length, text.indexOf('\n'))
        return Source.newBuilder("js", text.substringAfter('\n'), name)
            .mimeType("application/javascript+module").build()
    }

    internal fun toJs(value: Any?): Any? = when (value) {
        is JSObject -> value.value
        is JSCallFunction -> ProxyExecutable { args -> toJs(value.call(*Array(args.size) { toJava(args[it]) })) }
        else -> value
    }

    internal fun toJava(value: Value?): Any? = when {
        value == null || value.isNull -> null
        value.isBoolean -> value.asBoolean()
        value.isString -> value.asString()
        value.isNumber -> if (value.fitsInInt()) value.asInt() else value.asDouble()
        value.hasArrayElements() -> JSArray(this, value)
        else -> JSObject(this, value)
    }

    /** The file system GraalJS reads imports from: "/name" is the module the ModuleLoader gives for name. */
    private inner class Modules : FileSystem {
        override fun parsePath(uri: URI): Path = Paths.get(uri)
        /**
         * In this stub the loader's moduleNormalizeName always receives null as the base name,
         * whereas QuickJS passes the name of the importing module, so a loader here cannot resolve
         * a relative import against its importer. A path that already starts with "/" skips the
         * normalizer entirely.
         */
        override fun parsePath(path: String): Path =
            root.resolve(if (path.startsWith("/")) path else loader?.moduleNormalizeName(null, path) ?: path)
        override fun checkAccess(path: Path, modes: Set<AccessMode>, vararg linkOptions: LinkOption) {}
        override fun createDirectory(dir: Path, vararg attrs: FileAttribute<*>) = throw IOException("read-only")
        override fun delete(path: Path) = throw IOException("read-only")
        override fun newDirectoryStream(dir: Path, filter: DirectoryStream.Filter<in Path>) =
            throw IOException("no listing")
        override fun toAbsolutePath(path: Path): Path = root.resolve(path)
        override fun toRealPath(path: Path, vararg linkOptions: LinkOption): Path = root.resolve(path).normalize()
        override fun readAttributes(path: Path, attributes: String, vararg options: LinkOption) =
            throw NoSuchFileException(path.toString())

        override fun newByteChannel(
            path: Path, options: Set<OpenOption>, vararg attrs: FileAttribute<*>
        ): SeekableByteChannel {
            val name = root.relativize(path).toString()
            val code = loader?.run {
                // In bytecode mode this stub expects the bytes that compile or compileModule
                // returned here. It reads them back as source text through source, which cuts off
                // any module marker and name line. Real QuickJS bytecode handed in here would be
                // parsed as JavaScript text rather than loaded as bytecode.
                if (isBytecodeMode()) getModuleBytecode(name)?.takeIf { it.isNotEmpty() }
                    ?.let { source(it).characters.toString() }
                else getModuleStringCode(name)
            }
            if (code.isNullOrEmpty()) throw NoSuchFileException(name)
            return Bytes(code.toByteArray())
        }
    }

    private class Bytes(private val data: ByteArray) : SeekableByteChannel {
        private var position = 0

        override fun read(dst: ByteBuffer): Int {
            if (position >= data.size) return -1
            val n = minOf(dst.remaining(), data.size - position)
            dst.put(data, position, n)
            position += n
            return n
        }

        override fun write(src: ByteBuffer): Int = throw NonWritableChannelException()
        override fun position() = position.toLong()
        override fun position(newPosition: Long) = apply { position = newPosition.toInt() }
        override fun size() = data.size.toLong()
        override fun truncate(size: Long) = throw NonWritableChannelException()
        override fun isOpen() = true
        override fun close() {}
    }

    companion object {
        private const val MODULE = "\u0000module:"

        @JvmStatic
        fun create() = QuickJSContext()
    }
}
