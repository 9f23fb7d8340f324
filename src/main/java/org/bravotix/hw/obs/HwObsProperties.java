/*
 * Spring binds properties under the scene.hw.obs prefix into these fields through the setters
 * Lombok @Data generates.
 */
package org.bravotix.hw.obs;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 华为Obs配置文件
 *
 */
@Data
@Configuration
@ConfigurationProperties("scene.hw.obs")
public class HwObsProperties {

    /**
     * Filled from scene.hw.obs.ak and stays null when that key is unset.
     */
    private String ak;

    private String sk;

    private String endPoint;

    private String bucketName;

    private String fileFolder;

}
