/*
 * Command-line entry point that starts the Spring context, looks up ObsService and runs one
 * operation chosen by the first argument. The context is closed when the operation ends.
 */
package org.bravotix.hw.obs.example;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import org.bravotix.hw.obs.core.ObsService;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 示例应用: upload FILE | download KEY OUTFILE | delete KEY
 */
@SpringBootApplication
public class ObsExample {

    public static void main(String[] args) throws Exception {
        try (ConfigurableApplicationContext context = SpringApplication.run(ObsExample.class, args)) {
            ObsService obsService = context.getBean(ObsService.class);
            switch (args[0]) {
                case "upload":
                    // Only the file-name part of the path becomes the object name, and the URL
                    // from upload is printed, which is null if the upload failed.
                    System.out.println(obsService.upload(Paths.get(args[1]).getFileName().toString(),
                            new FileInputStream(args[1])));
                    break;
                case "download":
                    // Try-with-resources closes the output file once download has written to it.
                    try (OutputStream out = new FileOutputStream(args[2])) {
                        obsService.download(args[1], out);
                    }
                    break;
                case "delete":
                    obsService.delete(args[1]);
                    break;
                default:
                    // Any other command is rejected, and with no arguments at all args[0] throws
                    // ArrayIndexOutOfBoundsException first.
                    throw new IllegalArgumentException(args[0]);
            }
        }
    }
}
