package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * The stand-in host's part of Forge's launcher that loads: it constructs the class marked
 * {@code @Mod} with each mod id of a META-INF/mods.toml, fires registration on the mod bus, loads
 * the global loot modifiers that the data lists, applies them to the loot given as arguments and
 * prints the loot that stays. Run it with {@link MixinAgent} (see the README).
 */
public final class Launcher {

    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    private Launcher() {
    }

    /** Arguments: a loot table id, then item ids, each with its tags as "#namespace:path". */
    public static void main(String[] args) throws Exception {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        for (int i = 1; i < args.length; i++) {
            String[] parts = args[i].split("#");
            Item item = new Item();
            for (int tag = 1; tag < parts.length; tag++) {
                item.tags.add(new TagKey<>(new ResourceLocation(parts[tag])));
            }
            ForgeRegistries.ITEMS.register(new ResourceLocation(parts[0]), item);
            loot.add(new ItemStack(item));
        }
        LootContext context = new LootContext(new ResourceLocation(args[0]));
        for (IGlobalLootModifier modifier : loadMods()) {
            loot = modifier.apply(loot, context);
        }
        for (ItemStack stack : loot) {
            System.out.println(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
        }
    }

    /** Constructs the mods, fires registration and returns the global loot modifiers of their data. */
    public static List<IGlobalLootModifier> loadMods() throws Exception {
        for (URL modsToml : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            Matcher modId = MOD_ID.matcher(read(modsToml));
            while (modId.find()) {
                for (String className : findModClasses(modsToml, modId.group(1))) {
                    Class.forName(className).getConstructor().newInstance();
                }
            }
        }
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterEvent(
                ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS));

        List<IGlobalLootModifier> modifiers = new ArrayList<>();
        for (URL list : Collections.list(ClassLoader.getSystemResources("data/forge/loot_modifiers/global_loot_modifiers.json"))) {
            for (JsonElement entry : readJson(list).getAsJsonArray("entries")) {
                ResourceLocation id = new ResourceLocation(entry.getAsString());
                JsonObject json = readJson(ClassLoader.getSystemResource(
                        "data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json"));
                Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(
                        new ResourceLocation(json.get("type").getAsString()));
                modifiers.add(codec.parse(json));
            }
        }
        return modifiers;
    }

    /** The classes beside the mods.toml whose {@code @Mod} annotation names the mod id. */
    private static List<String> findModClasses(URL modsToml, String modId) throws Exception {
        URI uri = modsToml.toURI();
        Path root = "jar".equals(uri.getScheme())
                ? FileSystems.newFileSystem(uri, Map.of()).getPath("/")
                : Path.of(uri).getParent().getParent();
        List<String> classNames = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                reader.accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        return !descriptor.equals(Type.getDescriptor(Mod.class)) ? null : new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String name, Object value) {
                                if (modId.equals(value)) {
                                    classNames.add(reader.getClassName().replace('/', '.'));
                                }
                            }
                        };
                    }
                }, ClassReader.SKIP_CODE);
            }
        }
        return classNames;
    }

    private static JsonObject readJson(URL url) throws Exception {
        return new JsonParser().parse(read(url)).getAsJsonObject();
    }

    private static String read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
