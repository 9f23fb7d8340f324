/*
 * Boots the example application and exercises the injected ObsService through upload, download and
 * delete, while extra contexts started by run show how configuration decides whether the bean
 * exists and how failures surface. Uploaded names are stored under the docs/ folder, so later
 * download and delete calls use docs/-prefixed keys. The injected service is shared across tests,
 * so each test writes its own key.
 */
package org.bravotix.hw.obs;

import static org.junit.jupiter.api.Assertions.*;

import com.obs.services.exception.ObsException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.bravotix.hw.obs.core.ObsService;
import org.bravotix.hw.obs.example.ObsExample;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Runs against the OBS stand-in, stubs/obs-server.
 */
@SpringBootTest(classes = ObsExample.class)
class HwSceneStarterTest {

    @Autowired
    private ObsService obsService;

    private static ConfigurableApplicationContext run(String... args) {
        // Each call builds a fresh context from command-line arguments, so a property override
        // applies only to that context, and callers that get a context back must close it.
        return new SpringApplicationBuilder(ObsExample.class).run(args);
    }

    @Test
    void obsServiceNeedsAkAndCheckedSettings() {
        // Without any loaded configuration file no ObsService bean is registered at all, rather
        // than one with empty settings.
        try (ConfigurableApplicationContext context = run("--spring.config.name=none")) {
            assertTrue(context.getBeansOfType(ObsService.class).isEmpty());
        }
        // An empty secret key makes bean creation fail, and its root cause is the
        // IllegalArgumentException raised while the settings are checked.
        BeanCreationException e = assertThrows(BeanCreationException.class, () -> run("--scene.hw.obs.sk="));
        assertInstanceOf(IllegalArgumentException.class, e.getMostSpecificCause());
        assertEquals("配置Obs SK!!!", e.getMostSpecificCause().getMessage());
    }

    @Test
    void uploadStoresUnderFileFolderAndDownloadCopiesItBack() throws Exception {
        String url = obsService.upload("a.txt", new ByteArrayInputStream("hello obs".getBytes()));
        // The object key docs/a.txt appears in the returned URL with its slash percent-encoded as
        // %2F.
        assertEquals("http://127.0.0.1:9000/hw-obs-bucket/docs%2Fa.txt", url);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        obsService.download("docs/a.txt", out);
        assertEquals("hello obs", out.toString());
    }

    @Test
    void uploadReturnsNullWithoutStreamOrWhenItFails() throws Exception {
        // A null stream yields null instead of an exception.
        assertNull(obsService.upload("a.txt", null));
        // A bucket that does not exist makes the upload fail, and that failure is also reported as
        // null.
        try (ConfigurableApplicationContext context = run("--scene.hw.obs.bucket-name=no-such-bucket")) {
            assertNull(context.getBean(ObsService.class).upload("a.txt", new ByteArrayInputStream(new byte[1])));
        }
    }

    @Test
    void deleteRemovesObjectSoDownloadThrows() throws Exception {
        obsService.upload("b.txt", new ByteArrayInputStream("bye".getBytes()));
        obsService.delete("docs/b.txt");
        // After deletion the download does not just write nothing: it throws the client's
        // ObsException.
        assertThrows(ObsException.class, () -> obsService.download("docs/b.txt", new ByteArrayOutputStream()));
    }
}
