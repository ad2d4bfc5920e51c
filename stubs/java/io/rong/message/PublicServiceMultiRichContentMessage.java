// Stand-in for RongCloud's PublicServiceMultiRichContentMessage (not served): only its type is used.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class PublicServiceMultiRichContentMessage extends MessageContent {
}
