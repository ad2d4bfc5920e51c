// Stand-in for RongCloud's PublicServiceRichContentMessage (not served): only its type is used.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class PublicServiceRichContentMessage extends MessageContent {
}
