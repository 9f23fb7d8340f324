/*
 * Uploads, downloads and deletes objects in one configured OBS bucket. Each operation builds a new
 * ObsClient from the bound ak, sk and endpoint, and closes it in its finally block, so no client
 * is shared between calls. Uploads place the object under fileFolder, while download and delete
 * take the full object key as given.
 */
package org.bravotix.hw.obs.core;

import com.obs.services.ObsClient;
import com.obs.services.model.ObsObject;
import com.obs.services.model.PutObjectResult;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

/**
 * @ClassName DefaultObsServiceImpl
 */
public class DefaultObsServiceImpl implements ObsService {

    private final static Logger log = LoggerFactory.getLogger(DefaultObsServiceImpl.class);

    /**
     * 云存储配置信息
     */
    @Value("${scene.hw.obs.ak}")
    private String ak;

    /**
     * These fields are bound from the same scene.hw.obs.* keys that HwObsProperties binds.
     */
    @Value("${scene.hw.obs.sk}")
    private String sk;

    @Value("${scene.hw.obs.end-point}")
    private String endPoint;

    @Value("${scene.hw.obs.bucket-name}")
    private String bucketName;

    @Value("${scene.hw.obs.file-folder}")
    private String fileFolder;



    /**
     * Returns a fresh client on each call, and the caller must close it.
     */
    private ObsClient getObsClient(){
        return new ObsClient(ak, sk, endPoint);
    }

    @Override
    public String upload(String fileName, InputStream is) throws Exception{
        // A null stream returns null without contacting OBS. Past this point the finally block
        // closes the stream, so the caller gives up ownership of it.
        if(is == null){
            return null;
        }

        // 获得OBS client对象
        ObsClient obsClient = null;
        // The object key is fileFolder and fileName joined with no separator: folder "docs/" and
        // name "a.pdf" give "docs/a.pdf", so any slash must be part of fileFolder.
        try{
            obsClient = getObsClient();

            //将文件流上传到华为云桶
            PutObjectResult result = obsClient.putObject(bucketName, fileFolder+fileName, is);

            //判断文件上传结果
            if (result == null || StringUtils.isEmpty(result.getObjectUrl())){
                log.error("华为云上传对象失败,参数：桶名-{},文件名-{}",bucketName, fileName);
                return null;
            }
            return result.getObjectUrl();
        } catch (Exception e) {
            // Upload failures are logged and reported as null rather than thrown; only closing the
            // stream in finally can still throw.
            log.error("华为云上传对象异常,参数：桶名-{},文件名-{},异常信息:{}", bucketName, fileName, e);
            e.printStackTrace();
            return null;
        }finally {
            if (obsClient != null) {
                try {
                    obsClient.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            is.close();
        }
    }

    @Override
    public void download(String fullPath, OutputStream outputStream) throws Exception{
        ObsClient obsClient = null ;
        InputStream in = null;
        try {
            obsClient = getObsClient();
            // fullPath is used as the object key unchanged, with no fileFolder prefix added.
            ObsObject obsObject = obsClient.getObject(bucketName, fullPath);
            in = obsObject.getObjectContent();
            //返回一个BufferedInputStream对象，以提高效率。
            BufferedInputStream bis = new BufferedInputStream(in);
            BufferedOutputStream bos = new BufferedOutputStream(outputStream);

            int bread;
            byte[] buffer = new byte[2048];

            // Copies in 2048-byte chunks until read returns -1, and the flush then pushes out the
            // last partial buffer. The caller's output stream is flushed but left open.
            while((bread = bis.read(buffer,0,buffer.length)) != -1){
                bos.write(buffer, 0, bread);
            }
            bos.flush();

        }catch (Exception e){
            log.info("下载文件:{}出错.",fullPath);
            // Unlike upload, download and delete rethrow the exception after logging it.
            throw e;
        }finally {
            if(obsClient != null){
                try {
                    obsClient.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(in != null){
                in.close();
            }
        }
    }

    @Override
    public void delete(String fileToken) {
        ObsClient obsClient = null ;
        try {
            obsClient = getObsClient();
            obsClient.deleteObject(bucketName, fileToken);
        }catch (Exception e){
            log.info("删除文件:{}出错.",fileToken);
            throw e;
        }finally {
            if(obsClient != null){
                try {
                    obsClient.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
