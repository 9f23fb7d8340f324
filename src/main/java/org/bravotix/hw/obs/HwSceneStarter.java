/*
 * Registers the OBS storage service with Spring only when scene.hw.obs.ak is set. It enables
 * binding of HwObsProperties and checks the required settings before the bean is built. A missing
 * value makes context startup fail with the listed message.
 */
package org.bravotix.hw.obs;

import org.bravotix.hw.obs.core.DefaultObsServiceImpl;
import org.bravotix.hw.obs.core.ObsService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.core.annotation.Order;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * 华为AutoConfiguration配置
 *
 */
@Configurable
@EnableConfigurationProperties(HwObsProperties.class)
public class HwSceneStarter {
    private static final Logger log = LoggerFactory.getLogger(HwSceneStarter.class);

    private HwObsProperties hwObsProperties;

    public HwSceneStarter(@Autowired HwObsProperties hwObsProperties) {
        this.hwObsProperties = hwObsProperties;
    }

    /**
     * 华为obs配置
     */
    @Bean
    @Order
    @ConditionalOnProperty("scene.hw.obs.ak")
    public ObsService obsService() {
        // Each check throws IllegalArgumentException with its message when the value is null or
        // empty; fileFolder is not checked here.
        Assert.isTrue(!StringUtils.isEmpty(hwObsProperties.getAk()), "配置Obs AK!!!");
        Assert.isTrue(!StringUtils.isEmpty(hwObsProperties.getSk()), "配置Obs SK!!!");
        Assert.isTrue(!StringUtils.isEmpty(hwObsProperties.getEndPoint()), "配置Obs endPoint!!!");
        Assert.isTrue(!StringUtils.isEmpty(hwObsProperties.getBucketName()), "配置Obs bucketName!!!");
        // The instance reads its own settings through its @Value fields, so hwObsProperties serves
        // only these checks.
        return new DefaultObsServiceImpl();
    }
}
