package com.renvavik.common.io;

import java.io.File;
import java.util.List;

/**
 * 文件缓存的功能类 提供 除 {@link Environment#MEDIA_MOUNTED} 状态之外的文件默认缓存方式
 *
 */

public interface IFileCacheManager {
    /**
     * 获取当前的缓存大小数值
     *
     * @param file
     * @return
     */
    long getCacheSize(File file);

    /**
     * /data/data/PACKAGE_NAME/cache<br/> /mnt/sdcard/Android/data/PACKAGE_NAME/files，目录下一般放一些长时间保存的数据<br/>
     * /mnt/sdcard/Android/data/PACKAGE_NAME/cache<br/> 上面三个目录在应用被卸载后自动被删除
     * <p>
     * /mnt/sdcard/Android/data/PACKAGE_NAME/files，目录下一般存放长时间保存的数据<br/>
     * /mnt/sdcard/Android/data/PACKAGE_NAME/cache 目录 存放临时缓存数据
     *
     * @return
     */
    List<File> getCaches();

    /**
     * 获取要存放的根目录
     *
     * @param rootName
     * @return
     */
    File getAndroidRootFile(String rootName);

    /**
     * 获取内部缓存路径
     * <p>
     * return files
     *
     * @return
     */
    File getAndroidFiles(String subDirPathName);

    /**
     * getCacheDir() 方法用于获取/data/data/<application package>/cache目录 <br>
     * return _cache
     *
     * @return
     */
    File getAndroidCacheInnerPath(String cacheName);

    /**
     * /mnt/sdcard/Android/data/<application package>/cache目录 <br>
     * <p>
     * 优点:<br/>
     * <p>
     * 1.使用方便，这个cache的路径系统会自动创建，不用我们手动去建立新的目录；
     * <p>
     * 2.这个cache目录相当于程序的私有目录，是不能被其他应用程序访问的，是个很安全的目录；
     * <p>
     * 缺点:<br/>
     * <p>
     * 1，因为是用户可控的，所以用户很容易删除该目录，例如，在清理内存是这个cache目录就经常被清理，导致缓存失效；
     * <p>
     * 2，因为是系统自动创建的cache，所以gc系统会在磁盘空间紧张时自动腾出空间，来删除这些cache文件夹下面的内容，所以会有被系统删除的风险；
     * <p>
     * 3，缓存的size不好控制，因为缓存目录是系统自动创建，加入缓存文件，需要自己来控制缓存的size，例如某些缓存文件需要及时删除，而有些即使没有使用，
     * 也要尽量保留以便往后只用，所以用户或者我们应用程序要保持缓存策略，控制缓存大小，但是系统给我们分配的存储空间只有一个cache目录，不好控制；
     * <p>
     * 4，系统会自动释放，无法控制时间。
     * <p>
     * 总结:
     * <p>
     * 可以在getExternalCacheDir()目录下，创建目录，自己通过策略来控制缓存是否失效，当应用卸载是，
     * 系统会把缓存目录/mnt/sdcard/Android/data/<application package>下所有内容都删除，包括上面的cache和files目录；所以
     * <p>
     * 可以在cache目录下，创建自己的子目录，用来存放各种类型的缓存文件，自己来控制缓存策略
     *
     * @return
     */
    File getAndroidCachePath(String cacheName);

    /**
     * List form of the cacheName lookup, returning File entries instead of the single directory
     * that getAndroidCachePath gives for a cacheName. Callers iterate the list and should allow
     * for it being empty.
     */
    List<File> getAndroidCacheListPath(String cacheName);

}
