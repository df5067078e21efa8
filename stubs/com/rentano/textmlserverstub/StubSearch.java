/*
 * Part of the stand-in for the document server, which can't be had here: the words, elements,
 * XPath and XSLT work behind its search, indexes and document data. See StubServer.
 */
package com.rentano.textmlserverstub;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.rentano.textmlserver.IxiaDocument;

final class StubSearch
{
    private StubSearch()
    {
    }

    /** The text of a content; binary content is read as UTF-8. */
    static String Text(IxiaDocument.Content content)
    {
        if (content instanceof IxiaDocument.StringContent)
            return ((IxiaDocument.StringContent) content).GetContent();
        if (content instanceof IxiaDocument.BinaryContent)
            return new String(((IxiaDocument.BinaryContent) content).GetContent(), StandardCharsets.UTF_8);
        return "";
    }

    /** The runs of letters and digits outside XML tags, in their order. */
    static List<String> Words(String text)
    {
        List<String> words = new ArrayList<String>();
        if (text != null) {
            for (String word : text.replaceAll("<[^>]*>", " ").split("[^\\p{L}\\p{Nd}]+")) {
                if (!word.isEmpty())
                    words.add(word);
            }
        }
        return words;
    }

    /** Whether every word occurs, ignoring case, in the string content or the indexed content. */
    static boolean Matches(StubDocument doc, List<String> words)
    {
        if (doc.m_deleted || !doc.m_indexable)
            return false;
        String text = doc.m_content instanceof IxiaDocument.StringContent ? Text(doc.m_content) : "";
        TreeSet<String> found = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        found.addAll(Words(text));
        found.addAll(Words(doc.m_indexedContent));
        return found.containsAll(words);
    }

    /** Parses XML, or returns null when it is not well formed. */
    static Document Parse(String xml)
    {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        }
        catch (Exception e) {
            return null;
        }
    }

    /** The trimmed, non-empty texts of the document's elements by element name. */
    static Map<String, List<String>> Elements(StubDocument doc)
    {
        Map<String, List<String>> elements = new TreeMap<String, List<String>>();
        Document dom = Parse(Text(doc.m_content));
        NodeList nodes = dom == null ? null : dom.getElementsByTagName("*");
        for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
            List<String> values = elements.computeIfAbsent(nodes.item(i).getNodeName(), k -> new ArrayList<String>());
            String value = nodes.item(i).getTextContent().trim();
            if (!value.isEmpty())
                values.add(value);
        }
        return elements;
    }

    /**
     * The positions of the documents ordered by "a=descending,b": the first text of each named
     * element, ascending unless the key says descending.
     */
    static int[] Sort(List<StubDocument> docs, String fieldcsv)
    {
        List<Map<String, List<String>>> elements = new ArrayList<Map<String, List<String>>>();
        docs.forEach(doc -> elements.add(doc == null ? Map.of() : Elements(doc)));
        Comparator<Integer> order = (a, b) -> 0;
        for (String key : fieldcsv.replaceFirst("^sort:", "").split(",")) {
            String[] field = key.trim().split("=");
            Comparator<Integer> byField = Comparator.comparing(i -> elements.get(i).getOrDefault(field[0], List.of("")).stream().findFirst().orElse(""));
            order = order.thenComparing(field.length > 1 && field[1].trim().equalsIgnoreCase("descending") ? byField.reversed() : byField);
        }
        Integer[] positions = new Integer[docs.size()];
        Arrays.setAll(positions, i -> i);
        Arrays.sort(positions, order);
        return Arrays.stream(positions).mapToInt(Integer::intValue).toArray();
    }

    /** Escapes text for XML. */
    static String Escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Writes the values of each index as XML elements. */
    static void AppendIndexes(StringBuilder xml, Map<String, ? extends Collection<String>> indexes)
    {
        indexes.forEach((name, values) -> {
            xml.append("<Index NAME=\"").append(Escape(name)).append("\">");
            values.forEach(value -> xml.append("<Value>").append(Escape(value)).append("</Value>"));
            xml.append("</Index>");
        });
    }

    /** The values of the document's content for each XPath, one a line. */
    static String Data(StubDocument doc, String[] xpaths) throws Exception
    {
        Document dom = Parse(Text(doc.m_content));
        if (dom == null)
            throw new IllegalArgumentException("The document is not well formed");
        List<String> values = new ArrayList<String>();
        for (String xpath : xpaths)
            values.add(XPathFactory.newInstance().newXPath().evaluate(xpath, dom));
        return String.join("\n", values);
    }

    /** Applies the stylesheet to the document's content. */
    static String Transform(IxiaDocument.Content stylesheet, StubDocument doc) throws Exception
    {
        StringWriter out = new StringWriter();
        TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(Text(stylesheet))))
            .transform(new StreamSource(new StringReader(Text(doc.m_content))), new StreamResult(out));
        return out.toString();
    }

    /** Element values of the documents merged into one sorted set per index. */
    static Map<String, TreeSet<String>> Merge(List<StubDocument> docs)
    {
        Map<String, TreeSet<String>> indexes = new TreeMap<String, TreeSet<String>>();
        for (StubDocument doc : docs)
            Elements(doc).forEach((name, values) -> indexes.computeIfAbsent(name, k -> new TreeSet<String>()).addAll(values));
        return indexes;
    }
}
