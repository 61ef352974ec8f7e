package com.welvador.passivesdk;

import android.content.Context;

import com.welvador.passivesdk.endpoints.ServerEndpoints;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The SDK's singletons keep the first Context they are given, and Robolectric gives each test a
 * new Application: before a test, the singletons (and static contexts) of the SDK's packages are
 * dropped so the test's Application is the one the SDK uses, as in a fresh process; so are the
 * server URLs a test set.
 */
public final class SdkSingletons {

    private SdkSingletons() {
    }

    public static void reset() throws Exception {
        Path classes = new File(SdkSingletons.class.getClassLoader()
                .getResource("com/welvador/passivesdk/csv/PassiveManager.class").toURI())
                .toPath().getParent().getParent().getParent().getParent().getParent();
        List<String> names;
        try (Stream<Path> files = Files.walk(classes)) {
            names = files.map(p -> classes.relativize(p).toString())
                    .filter(n -> (n.startsWith("com/welvador/") || n.startsWith("app/")) && n.endsWith(".class"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.'))
                    .collect(Collectors.toList());
        }
        for (String name : names) {
            Class<?> type = Class.forName(name, false, SdkSingletons.class.getClassLoader());
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                        && (field.getType() == type || Context.class.isAssignableFrom(field.getType()))) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        ServerEndpoints.setBaseUrl(null);
        ServerEndpoints.setBaseUrlUpload(null);
    }
}
