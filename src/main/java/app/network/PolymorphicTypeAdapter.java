package app.network;

import com.solverex.app.layout.model.LayoutItemGeneric;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import json.JsonInputException;
import json.JsonNode;
import json.JsonParseException;
import json.JsonParser;
import json.NullSafeAdapter;
import json.ObjectNode;
import json.TextNode;
import json.ValueAdapter;
import json.ValueAdapterFactory;
import reflect.typetoken.TypeToken;
import stream.JsonInput;
import stream.JsonOutput;
import tree.TreeReader;

// Picks the adapter of a subtype by the label stored in the type field.
public final class PolymorphicTypeAdapter<T> implements ValueAdapterFactory {

    /**
     * Write looks up labels here by exact class; read resolves classes through labelToSubtype. A
     * subtype missing from either map fails in that direction only.
     */
    public final LinkedHashMap subtypeToLabel = new LinkedHashMap();

    public final LinkedHashMap labelToSubtype = new LinkedHashMap();

    /**
     * Used only on read, for labels with no registered subtype; when null, unknown labels throw.
     */
    public Class<? extends T> defaultSubtype = null;

    public final boolean keepTypeField;

    public final String typeFieldName;

    public final Class<?> baseType;

    /**
     * Fixed to LayoutItemGeneric with field "type", and the field is kept in the data.
     */
    public PolymorphicTypeAdapter() {
        Class<LayoutItemGeneric> cls = LayoutItemGeneric.class;
        this.typeFieldName = "type";
        this.keepTypeField = true;
        this.baseType = cls;
    }

    @Override
    public final <R> ValueAdapter<R> create(final JsonParser jsonParser, TypeToken<R> typeToken) {
        final ValueAdapter fallbackAdapter;
        if (typeToken == null) {
            return null;
        }
        // Answers only for the base type itself, not its subtypes, so subtype adapters come from
        // elsewhere.
        if (!this.baseType.equals(typeToken.rawType)) {
            return null;
        }
        final LinkedHashMap subtypesByLabel = this.labelToSubtype;
        // The whole value is read as a tree first so the type field is found wherever it appears.
        final ValueAdapter nodeAdapter = jsonParser.adapterFor(new TypeToken(JsonNode.class));
        final LinkedHashMap labelAdapters = new LinkedHashMap();
        final LinkedHashMap classAdapters = new LinkedHashMap();
        Class<? extends T> cls = this.defaultSubtype;
        if (cls != null) {
            fallbackAdapter = jsonParser.delegateAdapterFor(this, new TypeToken(cls));
        } else {
            fallbackAdapter = null;
        }
        // Delegates are built once per create call, not per value. Two labels for one class leave
        // the last delegate in classAdapters.
        for (Map.Entry entry : (Set<Map.Entry>) subtypesByLabel.entrySet()) {
            Class subtype = (Class) entry.getValue();
            ValueAdapter delegate = jsonParser.delegateAdapterFor(this, new TypeToken(subtype));
            labelAdapters.put((String) entry.getKey(), delegate);
            classAdapters.put((Class) entry.getValue(), delegate);
        }
        ValueAdapter<R> adapter = new ValueAdapter<R>() {
            @Override
            public final R read(JsonInput in) throws IOException {
                JsonNode node = (JsonNode) nodeAdapter.read(in);
                JsonNode typeNode;
                if (PolymorphicTypeAdapter.this.keepTypeField) {
                    typeNode = node.asObject().get(PolymorphicTypeAdapter.this.typeFieldName);
                } else {
                    // Removing mutates the tree, so the subtype adapter never sees the type field.
                    typeNode = node.asObject().members.remove(PolymorphicTypeAdapter.this.typeFieldName);
                }
                if (typeNode != null) {
                    String label = typeNode.asString();
                    ValueAdapter delegate = (ValueAdapter) labelAdapters.get(label);
                    if (delegate == null) {
                        delegate = fallbackAdapter;
                        if (delegate == null) {
                            throw new JsonParseException("cannot deserialize " + PolymorphicTypeAdapter.this.baseType + " subtype named " + label + "; did you forget to register a subtype?");
                        }
                    }
                    try {
                        // IOException from reading the tree is rethrown as the unchecked
                        // JsonInputException.
                        return (R) delegate.read(new TreeReader(node));
                    } catch (IOException e) {
                        throw new JsonInputException(e);
                    }
                } else {
                    throw new JsonParseException("cannot deserialize " + PolymorphicTypeAdapter.this.baseType + " because it does not define a field named " + PolymorphicTypeAdapter.this.typeFieldName);
                }
            }

            @Override
            public final void write(JsonOutput out, R value) throws IOException {
                // Exact runtime class only: a subclass of a registered subtype is not found.
                Class<?> cls = value.getClass();
                String label = (String) PolymorphicTypeAdapter.this.subtypeToLabel.get(cls);
                ValueAdapter delegate = (ValueAdapter) classAdapters.get(cls);
                if (delegate == null) {
                    throw new JsonParseException("cannot serialize " + cls.getName() + "; did you forget to register a subtype?");
                }
                ObjectNode tree = delegate.toTree(value).asObject();
                // The label is not added here, so a kept type field must come from the subtype's
                // own fields.
                if (PolymorphicTypeAdapter.this.keepTypeField) {
                    nodeAdapter.write(out, tree);
                    return;
                }
                ObjectNode copy = new ObjectNode();
                // An existing field of that name is rejected rather than overwritten.
                if (!tree.members.containsKey(PolymorphicTypeAdapter.this.typeFieldName)) {
                    // the type field goes first, followed by the subtype's own fields
                    copy.put(new TextNode(label), PolymorphicTypeAdapter.this.typeFieldName);
                    for (Map.Entry entry : tree.entrySet()) {
                        copy.put((JsonNode) entry.getValue(), (String) entry.getKey());
                    }
                    nodeAdapter.write(out, copy);
                    return;
                }
                throw new JsonParseException("cannot serialize " + cls.getName() + " because it already defines a field named " + PolymorphicTypeAdapter.this.typeFieldName);
            }
        };
        // read and write above do not check for null values themselves.
        return (ValueAdapter<R>) new NullSafeAdapter(adapter);
    }
}
