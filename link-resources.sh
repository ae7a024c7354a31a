#!/bin/sh
# Links src/main/res against android-all ($1) into target/app.ap_ with Debian's aapt2, holding
# every id to the number that R.java gives it, and unpacks androidx.test:monitor's classes
# from its AAR ($2) for the tests.
set -e
mkdir -p target
cd target
awk '/final class/ { type = $5 }
  / int / { name = $4; if (type == "style") gsub("_", ".", name)
    printf "com.daltator.app:%s/%s = 0x%x\n", type, name, $6 }' \
  ../src/main/java/com/daltator/app/R.java > ids.txt
aapt2 compile --dir ../src/main/res -o res.zip
aapt2 link -I "$1" --manifest ../src/main/AndroidManifest.xml --stable-ids ids.txt -o app.ap_ res.zip
jar xf "$2" classes.jar
