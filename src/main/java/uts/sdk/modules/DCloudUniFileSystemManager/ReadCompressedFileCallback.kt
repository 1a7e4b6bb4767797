/*
 * Reads a Brotli-compressed file from the app's assets or from local storage, decodes it as UTF-8
 * text and reports the outcome through the options' callbacks. Each outcome is posted to the
 * dispatcher held in the shared reference, calling fail or success and then complete with the same
 * object. The error codes are 1301111 for an algorithm other than "br", 1300002 for a missing path
 * or a directory, and 1300201 for a failed decode. A failure to open an asset is handed to
 * ReadCompressedFileFailAction instead.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.substring
import io.dcloud.uts.task.UTSTaskDispatcher
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import kotlin.jvm.internal.Ref
import org.brotli.dec.BrotliInputStream

internal class ReadCompressedFileCallback : Function1<Any?, Unit>
{
    private var options: ReadCompressedFileOptions;
    /**
     * The element is read at each post, so whatever dispatcher the reference holds at that moment
     * receives the callbacks.
     */
    private var currentDispatcher: Ref.ObjectRef<UTSTaskDispatcher>;
    public constructor(options: ReadCompressedFileOptions, currentDispatcher: Ref.ObjectRef<UTSTaskDispatcher>){
        this.options = options;
        this.currentDispatcher = currentDispatcher;
    }
    override operator fun invoke(p1: Any?) {
        val success: ReadCompressedFileResult = ReadCompressedFileResult(
            data = ""
        );
        var inputStream: InputStream? = null;
        val filePath = UTSAndroid.convert2AbsFullPath(this.options.filePath);
        if (filePath.startsWith("/android_asset/")) {
            // Assets, too, accept only "br", and fail with 1301111 before anything is opened.
            if (options.compressionAlgorithm != "br") {
                this.currentDispatcher.element.async({ _ ->
                    val err = FileSystemManagerFailImpl(
                        errCode = 1301111
                    );
                    this.options.fail?.invoke(err);
                    this.options.complete?.invoke(err);
                }, null);
                return;
            }
            try {
                // "/android_asset/" is 15 characters long, so "/android_asset/a/b.br" becomes
                // "a/b.br", the path relative to the asset root that the asset manager expects.
                val res = filePath.substring(15 as Number);
                val assetManager = UTSAndroid.getAppContext()!!.getResources().getAssets();
                inputStream = assetManager.open(res);
            } catch (e: Exception) {
                this.currentDispatcher.element.async(ReadCompressedFileFailAction(this.options), null);
                return;
            }
        } else {
            val target = File(filePath);
            // Local files are checked for existence before the algorithm, so a missing file with a
            // wrong algorithm reports 1300002 rather than 1301111.
            if (!target.exists() || target.isDirectory) {
                this.currentDispatcher.element.async({ _ ->
                    val err = FileSystemManagerFailImpl(
                        errCode = 1300002
                    );
                    this.options.fail?.invoke(err);
                    this.options.complete?.invoke(err);
                }, null);
                return;
            }
            if (options.compressionAlgorithm != "br") {
                this.currentDispatcher.element.async({ _ ->
                    val err = FileSystemManagerFailImpl(
                        errCode = 1301111
                    );
                    this.options.fail?.invoke(err);
                    this.options.complete?.invoke(err);
                }, null);
                return;
            }
            inputStream = FileInputStream(target);
        }
        try {
            val brotliInputStream = BrotliInputStream(inputStream);
            // The whole decompressed stream is read into memory before decoding, so data stays ""
            // until reading succeeds.
            success.data = String(brotliInputStream.readBytes(), charset = Charsets.UTF_8);
            brotliInputStream.close();
        } catch (e: Exception) {
            // On failure only the underlying stream is closed here.
            inputStream?.close();
            this.currentDispatcher.element.async({ _ ->
                val err = FileSystemManagerFailImpl(
                    errCode = 1300201
                );
                this.options.fail?.invoke(err);
                this.options.complete?.invoke(err);
            }, null);
            return;
        }
        this.currentDispatcher.element.async({ _ ->
            this.options.success?.invoke(success);
            this.options.complete?.invoke(success);
        }, null);
    }
}
