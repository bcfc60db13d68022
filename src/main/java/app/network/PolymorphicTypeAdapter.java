/*
 * A Gson factory that serves only LayoutItemGeneric. When create runs, it builds one delegate
 * adapter for each registered label and class. On reads, the returned adapter parses a JSON tree,
 * looks up its type label and hands the whole tree to the matching delegate. On writes, it goes
 * from the value's exact class to its delegate and label. The delegates are captured when create
 * runs, so later changes to the maps are not seen by adapters already made.
 */
package app.network;

import com.solverex.app.layout.model.LayoutItemGeneric;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

// Picks the adapter of a subtype by the label stored in the type field.
public final class PolymorphicTypeAdapter<T> implements TypeAdapterFactory {

    /**
     * Maps each exact class to its label and is used only when writing; a subclass of a registered
     * class has no entry.
     */
    public final LinkedHashMap subtypeToLabel = new LinkedHashMap();

    /**
     * Maps each label to its class and is read once in create to build both the per-label and the
     * per-class delegates.
     */
    public final LinkedHashMap labelToSubtype = new LinkedHashMap();

    /**
     * Used for labels with no registered subtype; while it is null, an unknown label fails to
     * read.
     */
    public Class<? extends T> defaultSubtype = null;

    /**
     * Only the constructor sets this, and it sets it to true, so reads leave the type field in the
     * tree and writes emit the delegate's tree unchanged.
     */
    public final boolean keepTypeField;

    public final String typeFieldName;

    public final Class<?> baseType;

    public PolymorphicTypeAdapter() {
        Class<LayoutItemGeneric> cls = LayoutItemGeneric.class;
        this.typeFieldName = "type";
        this.keepTypeField = true;
        this.baseType = cls;
    }

    @Override
    public final <R> TypeAdapter<R> create(final Gson jsonParser, TypeToken<R> typeToken) {
        final TypeAdapter fallbackAdapter;
        if (typeToken == null) {
            return null;
        }
        // The raw type must match exactly, so a request for a subtype of the base gets null here
        // and Gson tries its other factories.
        if (!this.baseType.equals(typeToken.getRawType())) {
            return null;
        }
        final LinkedHashMap subtypesByLabel = this.labelToSubtype;
        final TypeAdapter<JsonElement> nodeAdapter = jsonParser.getAdapter(JsonElement.class);
        final LinkedHashMap labelAdapters = new LinkedHashMap();
        final LinkedHashMap classAdapters = new LinkedHashMap();
        Class<? extends T> cls = this.defaultSubtype;
        if (cls != null) {
            // getDelegateAdapter skips this factory, so the delegate handles the subtype itself
            // instead of coming back into this polymorphic adapter.
            fallbackAdapter = jsonParser.getDelegateAdapter(this, TypeToken.get(cls));
        } else {
            fallbackAdapter = null;
        }
        for (Map.Entry entry : (Set<Map.Entry>) subtypesByLabel.entrySet()) {
            Class subtype = (Class) entry.getValue();
            TypeAdapter delegate = jsonParser.getDelegateAdapter(this, TypeToken.get(subtype));
            labelAdapters.put((String) entry.getKey(), delegate);
            classAdapters.put((Class) entry.getValue(), delegate);
        }
        TypeAdapter<R> adapter = new TypeAdapter<R>() {
            @Override
            public final R read(JsonReader in) throws IOException {
                JsonElement node = nodeAdapter.read(in);
                JsonElement typeNode;
                if (PolymorphicTypeAdapter.this.keepTypeField) {
                    // get leaves the field in the tree that the delegate later receives, while
                    // remove strips it first.
                    typeNode = node.getAsJsonObject().get(PolymorphicTypeAdapter.this.typeFieldName);
                } else {
                    typeNode = node.getAsJsonObject().remove(PolymorphicTypeAdapter.this.typeFieldName);
                }
                if (typeNode != null) {
                    // A type value that is an object or array makes getAsString throw. For
                    // example, {"type":"text"} picks the delegate registered under text.
                    String label = typeNode.getAsString();
                    TypeAdapter delegate = (TypeAdapter) labelAdapters.get(label);
                    if (delegate == null) {
                        delegate = fallbackAdapter;
                        if (delegate == null) {
                            throw new JsonParseException("cannot deserialize " + PolymorphicTypeAdapter.this.baseType + " subtype named " + label + "; did you forget to register a subtype?");
                        }
                    }
                    // An IOException from reading the tree is rethrown as the unchecked
                    // JsonIOException.
                    return (R) delegate.fromJsonTree(node);
                } else {
                    // Reached when the JSON object has no field with the type name at all, even
                    // when a default subtype is set.
                    throw new JsonParseException("cannot deserialize " + PolymorphicTypeAdapter.this.baseType + " because it does not define a field named " + PolymorphicTypeAdapter.this.typeFieldName);
                }
            }

            @Override
            public final void write(JsonWriter out, R value) throws IOException {
                // Lookups use the runtime class rather than R, so an unregistered subclass fails
                // even if its parent is registered.
                Class<?> cls = value.getClass();
                String label = (String) PolymorphicTypeAdapter.this.subtypeToLabel.get(cls);
                TypeAdapter delegate = (TypeAdapter) classAdapters.get(cls);
                if (delegate == null) {
                    throw new JsonParseException("cannot serialize " + cls.getName() + "; did you forget to register a subtype?");
                }
                // getAsJsonObject throws if the delegate produced anything other than a JSON
                // object.
                JsonObject tree = delegate.toJsonTree(value).getAsJsonObject();
                if (PolymorphicTypeAdapter.this.keepTypeField) {
                    // The tree is written exactly as the delegate produced it, and no label is
                    // added.
                    nodeAdapter.write(out, tree);
                    return;
                }
                JsonObject copy = new JsonObject();
                if (!tree.has(PolymorphicTypeAdapter.this.typeFieldName)) {
                    // the type field goes first, followed by the subtype's own fields
                    copy.add(PolymorphicTypeAdapter.this.typeFieldName, new JsonPrimitive(label));
                    for (Map.Entry<String, JsonElement> entry : tree.entrySet()) {
                        copy.add(entry.getKey(), entry.getValue());
                    }
                    nodeAdapter.write(out, copy);
                    return;
                }
                // Reached when the subtype's own tree already holds a field under the type name,
                // which would clash with the label.
                throw new JsonParseException("cannot serialize " + cls.getName() + " because it already defines a field named " + PolymorphicTypeAdapter.this.typeFieldName);
            }
        };
        // nullSafe writes JSON null for a null value and reads JSON null back as null, so read and
        // write above never receive null.
        return adapter.nullSafe();
    }
}
