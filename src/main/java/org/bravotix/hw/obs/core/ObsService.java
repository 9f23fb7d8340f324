/*
 * Contract for storing, fetching and removing files by object key in cloud storage.
 */
package org.bravotix.hw.obs.core;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * @ClassName ObsService
 */
public interface ObsService {

    String upload(String fileName, InputStream is) throws Exception;

    void download(String fullPath, OutputStream outputStream) throws Exception;

    void delete(String fileToken);
}
