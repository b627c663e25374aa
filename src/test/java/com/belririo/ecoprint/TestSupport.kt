/*
 * Supplies what the Robolectric tests run against. BackendRule starts a PaymentBackend on the port
 * of BuildConfig.BACKEND_BASE_URL, in a new temporary folder for each test. Tests read what the
 * backend stored through file() and can publish a catalog for it. TestDocuments is a content
 * provider that reports whatever name, type and size a URI names. It serves the same CONTENT bytes
 * for every URI, so a test can claim any file size.
 */
package com.belririo.ecoprint

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import com.belririo.ecoprint.backend.PaymentBackend
import java.io.File
import java.nio.file.Files
import org.junit.rules.ExternalResource

/** Runs the payment backend stand-in on the build's backend URL, in a fresh folder per test. */
class BackendRule : ExternalResource() {
    lateinit var dir: File
    lateinit var backend: PaymentBackend

    override fun before() {
        // A new folder for each test keeps stored orders, intents and uploads from one test out of
        // the next.
        dir = Files.createTempDirectory("backend").toFile()
        // The catalog file is dir/catalog.json, the same path publishCatalog writes to, and the
        // backend reads it on each request.
        backend = PaymentBackend(BuildConfig.BACKEND_BASE_URL, dir, File(dir, "catalog.json")).start()
    }

    override fun after() = backend.stop()

    fun publishCatalog(json: String) = File(dir, "catalog.json").writeText(json)

    fun file(path: String) = File(dir, path)
}

/**
 * A document provider for the picker: content://test.documents/<name>?type=<mime>&size=<bytes>
 * reports that name, type and size, and its content is [CONTENT].
 */
class TestDocuments : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
            // The projection is ignored: every query gives one row with the name and size taken
            // from the URI. A URI without a size parameter throws here.
            addRow(arrayOf<Any?>(uri.lastPathSegment, uri.getQueryParameter("size")!!.toLong()))
        }

    override fun getType(uri: Uri) = uri.getQueryParameter("type")

    /**
     * Every open writes CONTENT to a new temp file, whatever the URI says, so the bytes read can
     * differ from the reported size.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = File.createTempFile("doc", null).apply { writeBytes(CONTENT) }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    /**
     * The provider is read-only: insert returns null, and update and delete change no rows.
     */
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

    companion object {
        const val AUTHORITY = "test.documents"
        val CONTENT = "%PDF-1.4 artwork".toByteArray()
        /**
         * Name, type and size go into the URI as given, without encoding.
         */
        fun uri(name: String, type: String, size: Long): Uri =
            Uri.parse("content://$AUTHORITY/$name?type=$type&size=$size")
    }
}
