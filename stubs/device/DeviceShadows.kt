// Stands in for the device under Robolectric (compiled with the tests): there, ParcelFileDescriptor
// .fromFd wraps descriptor 0 instead of duplicating the one given, and fstat and ftruncate on a
// descriptor do nothing. These shadows reach the same open file through /proc/self/fd instead.
package stubs.device

import android.os.ParcelFileDescriptor
import android.system.StructStat
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLinux
import org.robolectric.shadows.ShadowParcelFileDescriptor
import java.io.File
import java.io.FileDescriptor
import java.io.RandomAccessFile

private fun procPath(fd: Int) = "/proc/self/fd/$fd"

private fun procPath(fd: FileDescriptor) =
    procPath(FileDescriptor::class.java.getDeclaredField("fd").apply { isAccessible = true }.getInt(fd))

@Implements(ParcelFileDescriptor::class)
class DeviceParcelFileDescriptor : ShadowParcelFileDescriptor() {
    companion object {
        @JvmStatic
        @Implementation
        fun fromFd(fd: Int): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(procPath(fd)), ParcelFileDescriptor.MODE_READ_WRITE)
    }
}

@Implements(className = "libcore.io.Linux", isInAndroidSdk = false, minSdk = 26)
class DeviceLinux : ShadowLinux() {
    @Implementation
    public override fun fstat(fd: FileDescriptor): StructStat = stat(procPath(fd))

    @Implementation
    fun ftruncate(fd: FileDescriptor, length: Long) {
        RandomAccessFile(procPath(fd), "rw").use { it.setLength(length) }
    }
}
